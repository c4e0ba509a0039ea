package music.scanning

import android.content.Context
import app.core.Registry
import choice.MultiChoice
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.SingleSource
import rx.RxSchedulers

/** Makes a playlist of the typed name holding the selection's songs. */
internal class DeleteInputCallback(private val context: Context, private val owner: MultiChoice) : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
        val name = input.toString().trim()
        if (name.isEmpty()) return
        // The playlist row is made first, then the ids go into it.
        owner.disposables.add(RxSchedulers.ioToMain(owner.repository.createPlaylist(name).flatMap { owner.loadPlaylists() }.flatMap { ids ->
            owner.repository.addAudioIdsToPlaylistNamed(ids as List<*>, name) as SingleSource<*>
        }).doFinally(RefreshAction(owner, 0)).subscribe({}, { Registry.log.error(it) }))
    }
}
