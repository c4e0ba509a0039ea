package xb.musicplayer.databinding

import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The views of a folder row (layout item_folder_recycle), looked up by FolderAdapter.FolderHolder. */
class ItemFolderRecycleBinding(
    val rootLayout: RelativeLayout,
    val moreButton: ImageButton,
    val nameText: TextView,
    val countText: TextView,
    val pathText: TextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootLayout
}
