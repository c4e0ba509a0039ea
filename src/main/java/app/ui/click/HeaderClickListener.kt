package app.ui.click

import android.view.View
import xb.musicplayer.ui.adapter.HeaderAdapter
import xb.musicplayer.ui.adapter.holder.HeaderHolder

/** The header's grid (0) and list (1) buttons switch the list's layout. */
class HeaderClickListener(
    private val adapter: HeaderAdapter<*, *>,
    private val holder: HeaderHolder,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) = adapter.switchLayout(holder, v)
}
