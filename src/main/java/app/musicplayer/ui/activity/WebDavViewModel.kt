/*
 * Writes one WebDAV server to the database, then closes the caller's loading dialog.
 */
package app.musicplayer.ui.activity

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xb.musicplayer.db.room.AppDatabase
import xb.musicplayer.db.room.model.WebDav

/** Saves WebDAV servers; the list follows the database by itself. */
class WebDavViewModel : ViewModel() {
    suspend fun insertOrReplaceWebDav(webDav: WebDav, activity: WebDavActivity) {
        withContext(Dispatchers.IO) {
            val dao = AppDatabase.getInstance(activity).webDavDao()
            // The returned row id is stored back, so a new server gets its id.
            webDav.id = dao.insertOrReplace(webDav)
        }
        // Runs only after the write has finished, back on the caller's dispatcher.
        activity.dismissLoadingDialog()
    }
}
