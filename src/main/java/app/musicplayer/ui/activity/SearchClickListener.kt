/*
 * Kind 0 closes SearchActivity; any other kind clears the search box by setting null text, which
 * the field shows as empty.
 */
package app.musicplayer.ui.activity

import android.view.View

/**
 * SearchActivity 的两个点击监听（返回 / 清空搜索框）。
 */
class SearchClickListener(
    val activity: SearchActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) = when (kind) {
        0 -> activity.finish()
        else -> activity.binding.searchInput.setText(null)
    }
}
