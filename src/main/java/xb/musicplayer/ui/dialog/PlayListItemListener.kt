/*
 * Listens for both item events and seek bar changes on behalf of a BaseDialog, casting it to
 * whichever dialog type each event needs. Seek bar changes assume a TimerDialog and item long
 * clicks assume an AddtoPlayListDialog; any other dialog makes that cast throw. Plain item clicks
 * do nothing.
 */
package xb.musicplayer.ui.dialog

import action.ResultHandler
import android.view.View
import app.itemevents.ViewEventListener
import app.playback.PlaylistRepository
import rx.FinallyAction
import app.ui.toolbar.SeekBarChangeListener
import rx.RxSchedulers
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.misc.menu.LibraryMenuCallback
import xb.musicplayer.ui.dialog.base.BaseDialog

class PlayListItemListener(val dialog: BaseDialog) :
    ViewEventListener, SeekBarChangeListener {

    override fun onItemClick(position: Int, v: View) {}

    /** The sleep timer's circle: the chosen seconds become the dialog's duration, shown as mm:ss. */
    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        val dialog = this.dialog as TimerDialog
        dialog.duration = progress
        // For progress 125, 125 / 60 = 2 and 125 % 60 = 5, so the texts read 02 and 05; from 6000
        // on the minutes show three digits, e.g. 100.
        dialog.binding?.minuteText?.text = "%02d".format(progress / 60)
        dialog.binding?.secondText?.text = "%02d".format(progress % 60)
    }

    override fun onItemLongClick(position: Int, v: View) {
        val dialog = this.dialog as AddtoPlayListDialog
        val item = dialog.adapter.dataList[position]
        val (id, name) = item as PlayList
        val repository = PlaylistRepository.getInstance()
        // With no songs the long click does nothing and no work is subscribed.
        val songs = dialog.songs ?: return
        // The second subscribe argument wraps PlayListActionCallback with kind 3, which falls to
        // its else branch and shows the add-to-current-list error toast for the Throwable it
        // receives.
        RxSchedulers.ioToMain(repository.addAudioIdsToPlaylist(songs, id.toLong()))
            .doFinally(FinallyAction(dialog, 2))
            .subscribe(
                LibraryMenuCallback(19, ResultHandler(13, dialog, name)),
                LibraryMenuCallback(20, PlayListActionCallback(dialog, 3)),
            )
    }
}
