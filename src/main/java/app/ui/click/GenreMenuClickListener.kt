/*
 * Opens the library menu of a genre from its overflow button, anchored on the tapped view.
 */
package app.ui.click

import android.content.Context
import android.view.View
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.misc.menu.LibraryListener
import xb.musicplayer.ui.adapter.GenreAdapter
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** A genre's overflow button opens the genre's menu. */
class GenreMenuClickListener(
    private val adapter: GenreAdapter,
    private val context: Context,
    private val holder: BaseViewHolder,
    private val genre: Genre,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Type 6 is the same value GenreClickListener passes when it opens a genre's songs; each tap
     * builds a new LibraryListener.
     */
    override fun onClick(v: View) = LibraryListener(context, genre, 6, genre.genre).showMenu(v)
}
