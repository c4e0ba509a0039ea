/*
 * Opens the library menu of a folder from its row's overflow button, anchored on the tapped view.
 */
package app.ui.click

import android.content.Context
import android.view.View
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.misc.menu.LibraryListener
import xb.musicplayer.ui.adapter.FolderAdapter

/** Kind 0: a folder row's overflow button opens the folder's menu. */
class FolderClickListener(
    private val kind: Int,
    private val context: Context,
    private val holder: FolderAdapter.FolderHolder,
    private val folder: Folder
) : View.OnClickListener {
    /**
     * kind and holder are not read; each tap builds a new LibraryListener with type 3 and the
     * folder's name.
     */
    override fun onClick(v: View) = LibraryListener(context, folder, 3, folder.name).showMenu(v)
}
