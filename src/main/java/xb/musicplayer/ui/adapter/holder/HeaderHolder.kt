/*
 * Looks up the header's four views once, when the holder is built.
 */
package xb.musicplayer.ui.adapter.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import xb.musicplayer.R

/** The header row of a list that switches between list and grid. */
class HeaderHolder(view: View) : BaseViewHolder(view) {
    val binding = Binding(view)

    class Binding(view: View) {
        // The layout must contain all four ids; a missing one throws when the holder is built.
        val headerContent: View = view.findViewById(R.id.header_content)
        val listModeImage: ImageView = view.findViewById(R.id.header_list_mode)
        val gridButton: ImageButton = view.findViewById(R.id.header_layout_grid)
        val listButton: ImageButton = view.findViewById(R.id.header_layout_list)
    }
}
