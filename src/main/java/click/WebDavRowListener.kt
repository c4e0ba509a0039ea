/*
 * Handles a tap on a WebDAV row: the entry's URL is the server base plus the entry path, and the
 * entry either opens in the list as a folder or plays.
 */
package click

import android.content.Intent
import android.view.View
import app.helper.MusicServiceHolder
import app.musicplayer.util.PlayerIntents
import webdav.WebDavEntry
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.ui.adapter.WebDavDetailAdapter

/** A WebDAV row: a folder opens in the list, an audio file plays from the server. */
class WebDavRowListener(
    private val isAudioFile: Boolean,
    private val entry: WebDavEntry,
    private val adapter: WebDavDetailAdapter,
    private val holder: WebDavDetailAdapter.DetailHolder,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val url = adapter.webDav.base() + entry.uri.path
        // Folders carry the content type httpd/unix-directory; any other entry that is not audio
        // is ignored.
        if ("httpd/unix-directory" == entry.detail.contentType) {
            adapter.listener?.activity?.load(url)
        } else if (isAudioFile) {
            val song = Song.Remote(entry.displayName(), url, adapter.webDav.account, adapter.webDav.pwd)
            // A one-song queue is sent to the service, starting at position 0.
            MusicServiceHolder.forwardToService(listOf(song), PlayerIntents.createIntent(0, false).putExtra("Position", 0))
        }
    }
}
