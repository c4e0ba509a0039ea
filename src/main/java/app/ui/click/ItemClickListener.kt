package app.ui.click

import android.view.View
import xb.musicplayer.ui.adapter.BaseAdapter
import xb.musicplayer.ui.adapter.FilterSizeAdapter

/**
 * Kind 2: a size row was tapped; the size adapter's listener takes its position. Kind 3: a folder
 * row was tapped; the list's listener takes it as its long click, as the other lists do.
 */
class ItemClickListener(private val adapter: Any, private val position: Int, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 3) (adapter as BaseAdapter<*, *>).onItemClickListener?.onItemLongClick(position, v)
        else (adapter as FilterSizeAdapter).listener?.invoke(position)
    }
}
