package app.ui.click

import android.content.Context
import android.view.View
import app.musicplayer.ui.activity.WebDavDialogUtils
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.ui.adapter.GenreAdapter
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** A tap on a genre: toggles it while selecting, else opens its songs. */
class GenreClickListener(
    private val holder: BaseViewHolder,
    private val context: Context,
    private val adapter: GenreAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val genre = adapter.getItem(position) as? Genre ?: return
        // The selection is indexed by data position, one less than the adapter position.
        if (!adapter.choice.handleSelection(genre, position - 1)) {
            WebDavDialogUtils.startChildHolderActivity(context, 6, genre.id.toString(), genre.genre, null)
        }
    }
}
