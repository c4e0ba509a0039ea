package app.ui.click

import android.view.View
import xb.musicplayer.ui.adapter.FolderAdapter

/** A long press on a folder row goes to the list's listener as its item click. */
class FolderLongClickListener(private val adapter: FolderAdapter, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.onItemClickListener?.onItemClick(position, v)
        return true
    }
}
