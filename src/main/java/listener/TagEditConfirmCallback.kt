package listener

import android.app.Dialog
import android.view.View
import music.scanning.SongTagEditor
import xb.musicplayer.databinding.DialogSongEditBinding

/**
 * Kind 1: the tag-edit dialog was confirmed; takes the typed tags and saves them. While the title
 * field shows its error (an empty title), nothing is saved and the dialog comes back to be corrected.
 */
class TagEditConfirmCallback(private val kind: Int, private val view: View?, private val editor: SongTagEditor) : (Boolean) -> Unit {
    /** The edit dialog this confirms. */
    var dialog: Dialog? = null

    override fun invoke(confirmed: Boolean) {
        if (!confirmed || view == null) return
        val binding = DialogSongEditBinding.bind(view)
        if (binding.tilTitle.error != null) {
            dialog?.show()
            return
        }
        editor.title = binding.tilTitle.editText?.text?.toString() ?: ""
        editor.album = binding.tilAlbum.editText?.text?.toString() ?: ""
        editor.artist = binding.tilArtist.editText?.text?.toString() ?: ""
        editor.year = binding.tilYear.editText?.text?.toString() ?: ""
        editor.track = binding.tilTrack.editText?.text?.toString() ?: ""
        editor.genre = binding.tilGenre.editText?.text?.toString() ?: ""
        editor.saveTag()
    }
}
