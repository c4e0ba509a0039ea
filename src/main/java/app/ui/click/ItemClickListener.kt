package app.ui.click

import android.view.View
import xb.musicplayer.ui.adapter.FilterSizeAdapter

/** Kind 2: a size row was tapped; the size adapter's listener takes its position. */
class ItemClickListener(private val adapter: Any, private val position: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        (adapter as FilterSizeAdapter).listener?.invoke(position)
    }
}
