/*
 * Handles the popup menu for one remote file on a WebDAV server. Both lazy properties are built on
 * first use and then reused, and building dialogHelper reads remoteSong, so the first tag edit
 * creates both. Deleting the file and updating its tags run on Dispatchers.IO inside the
 * activity's coroutine scope while a loading dialog is shown. The rest of each coroutine then
 * dismisses the dialog and either drops the row from the detail list or opens the tag editor.
 */
package xb.musicplayer.misc.menu

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.afollestad.materialdialogs.MaterialDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.helper.MusicServiceHolder
import app.player.listener.FragmentCallback
import app.playback.PlaylistRepository
import rx.RxSchedulers
import webdav.WebDavEntry
import music.scanning.SongTagEditor
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil.createTitledDialog
import webdav.WebDavClient
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.service.SongUpdater
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.adapter.WebDavAdapterHolder
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents

class WebDavItemPopupListener(activity: BaseActivity, val webDav: WebDav, val fileItem: WebDavEntry, val adapter: WebDavAdapterHolder) : PopupMenu.OnMenuItemClickListener {

    /**
     * Held weakly; once the activity is gone, every click is consumed with no effect.
     */
    val activityRef: WeakReference<BaseActivity?> = WeakReference(activity)
    val remoteSong: Song.Remote by lazy {
        FragmentCallback(9, this).invoke() as Song.Remote
    }
    val dialogHelper: SongTagEditor by lazy {
        MenuActionTask(activity, this, 1).invoke() as SongTagEditor
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = activityRef.get()
        if (context == null)
            return true
        // The loading dialog is built on every click, though only the delete and tag-edit actions
        // show it.
        val dialog = createTitledDialog(context, context.getString(R.string.loading))
        val materialDialog = dialog.build()
        when (item.itemId) {
            // The song is added to the play queue and the toast is shown only after the insert
            // emits. If no service is running, the safe calls skip the queue step.
            R.id.action_settings -> RxSchedulers.ioToMain(PlaylistRepository.getInstance().dao().insert(ThemeColors.toEntity(remoteSong))).subscribe { done ->
                // The song joins the end of the playing queue too.
                MusicServiceHolder.service?.playQueue?.add(remoteSong)
                ConsumerAdapter(12, AddedToQueueToast(context, 5)).accept(done)
            }
            R.id.action_delete -> {
                if (materialDialog.isShowing)
                    materialDialog.dismiss()
                materialDialog.show()
                val sardine = WebDavClient()
                sardine.setCredentials(webDav.account, webDav.pwd)
                context.launch {
                    withContext(Dispatchers.IO) {
                        // The target URL is the server base followed by the entry's URI path.
                        sardine.delete(webDav.base() + fileItem.uri.path)
                    }
                    materialDialog.dismiss()
                    val detailAdapter = adapter.detailAdapter
                    // After the server delete finishes, only the first adapter item whose path
                    // matches is removed. The break ends the loop right after the list changes.
                    for ((index, file) in detailAdapter.items.withIndex()) {
                        if (file.uri.path == fileItem.uri.path) {
                            detailAdapter.notifyItemRemoved(index)
                            detailAdapter.items.removeAt(index)
                            break
                        }
                    }
                }
            }
            R.id.action_edit_tag -> {
                if (materialDialog.isShowing)
                    materialDialog.dismiss()
                materialDialog.show()
                context.launch {
                    withContext(Dispatchers.IO) {
                        // The update runs off the coroutine's own dispatcher, and the editor opens
                        // only after it returns.
                        SongUpdater.update(remoteSong, remoteSong)
                    }
                    materialDialog.dismiss()
                    dialogHelper.showEditDialog()
                }

            }
            // The song travels in the local broadcast under the "Song" extra.
            R.id.action_share -> FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(13, false).putExtra("Song", remoteSong))
        }
        // Returns true for every item, including ids matched by no branch.
        return true
    }
}
