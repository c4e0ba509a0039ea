/*
 * Imports a playlist file from a content Uri while a progress dialog that cannot be cancelled is
 * shown. importPlaylist builds one Single chain. On subscribe, PlaylistInsertAction creates the
 * named playlist when byFileName is set. ScanM3uFunction then turns the file into song ids, and a
 * DelegatingFunction step receives those ids together with the playlist name. Success and error
 * each go to a CallbackConsumer that also gets the dialog.
 */
package app.helper

import android.content.Context
import android.net.Uri
import app.playback.PlaylistRepository
import app.player.listener.Callback
import app.player.listener.CallbackConsumer
import app.ui.click.OneArgCallback
import app.ui.theme.ThemeUtil
import com.alledex.base.viewmodel.ConfigCallback
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import music.scanning.DelegatingFunction
import rx.RxSchedulers
import xb.musicplayer.R

object PlaylistImportHelper {

    val playlistDao = PlaylistRepository.getInstance()

    fun importPlaylist(context: Context, uri: Uri, playlistName: String, byFileName: Boolean):Disposable {

        val builder = ThemeUtil.createThemedDialog(context)
        builder.title(R.string.import_playlist)
        builder.content(R.string.import_playlist_message)
        builder.cancelable(false)
        builder.canceledOnTouchOutside(false)
        builder.progress(true, 0)
        val dialog = builder.build()
        dialog.show()

        // The insert runs in doOnSubscribe, before the map, so a failed insert errors the chain
        // before the file is read.
        return RxSchedulers.ioToMain(Single.just(Any())
                .doOnSubscribe(CallbackConsumer(18, PlaylistInsertAction(byFileName, playlistName)))
                .map(ScanM3uFunction(context, uri))
                .flatMap(DelegatingFunction<Any?, SingleSource<Any>>(27, OneArgCallback(4, playlistName))))
                .subscribe(CallbackConsumer(19, ConfigCallback(dialog, context, playlistName, 1)),
                        CallbackConsumer(20, Callback(9, dialog, context)))

    }
}
