/*
 * Browses a WebDAV server one folder at a time with its saved credentials, starting where the user
 * last was. load sets the title, fetches the listing off the main thread and keeps the url only
 * when the fetch succeeds.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.musicplayer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webdav.WebDavClient
import xb.musicplayer.R
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.ui.adapter.WebDavDetailAdapter

/**
 * A WebDAV server's folder ("extra_webdav"): its name in the toolbar and its files and folders,
 * opened one level at a time.
 */
class WebDavDetailActivity : ToolbarActivity() {
    private lateinit var webDav: WebDav
    private lateinit var adapter: WebDavDetailAdapter
    private val client = WebDavClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webDav = intent.getSerializableExtra("extra_webdav") as WebDav
        // Set before the first load, which uses this client.
        client.setCredentials(webDav.account, webDav.pwd)
        adapter = WebDavDetailAdapter(webDav)
        adapter.listener = WebDavDetailPair(this, adapter)
        setContentView(R.layout.activity_web_dav_detail)
        findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Falls back to the server root when no folder was opened before.
        load(webDav.lastUrl.ifEmpty { webDav.server })
    }

    /** Lists the folder at url: its children, not the folder itself. */
    fun load(url: String) {
        val folder = url.removePrefix(webDav.base()).trimEnd('/')
        val name = if (folder == webDav.server.removePrefix(webDav.base()).trimEnd('/')) webDav.alias else folder.substringAfterLast('/')
        setupToolbar(name)
        title = name
        launch {
            try {
                // Any entry whose trimmed path equals folder is dropped, so the folder does not
                // list itself.
                adapter.setWebDavResources(withContext(Dispatchers.IO) { client.list(url) }.filter { it.uri.path.trimEnd('/') != folder })
                webDav.lastUrl = url
            } catch (e: Exception) {
                // On failure the list and lastUrl stay unchanged, and the error text, or else the
                // url, is shown.
                ToastUtils.show(this@WebDavDetailActivity, e.message ?: url)
            }
        }
    }
}
