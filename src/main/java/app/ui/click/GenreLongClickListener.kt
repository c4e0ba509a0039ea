/*
 * Starts selection mode on the adapter with the genre that was long-pressed.
 */
package app.ui.click

import android.content.Context
import android.view.View
import xb.musicplayer.ui.adapter.GenreAdapter
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** A long press on a genre starts selecting with it. */
class GenreLongClickListener(
    private val position: Int,
    private val context: Context,
    private val adapter: GenreAdapter,
    private val holder: BaseViewHolder,
    private val kind: Int
) : View.OnLongClickListener {
    /**
     * position - 1 turns the adapter position into a data index; for example, adapter position 4
     * selects data item 3. The returned value says whether the press was consumed.
     */
    override fun onLongClick(v: View): Boolean = adapter.choice.enterSelection(position - 1, adapter.getItem(position))
}
