package app.musicplayer.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.musicplayer.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webdav.WebDavClient
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.adapter.WebDavDetailAdapter

/** A WebDAV server's folder ("extra_webdav"): its files and folders, opened one level at a time. */
class WebDavDetailActivity : BaseActivity() {
    private lateinit var webDav: WebDav
    private lateinit var adapter: WebDavDetailAdapter
    private val client = WebDavClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webDav = intent.getSerializableExtra("extra_webdav") as WebDav
        client.setCredentials(webDav.account, webDav.pwd)
        adapter = WebDavDetailAdapter(webDav)
        adapter.listener = WebDavDetailPair(this, adapter)
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        load(webDav.lastUrl.ifEmpty { webDav.server })
    }

    /** Lists the folder at url. */
    fun load(url: String) {
        title = url
        launch {
            try {
                adapter.setWebDavResources(withContext(Dispatchers.IO) { client.list(url) })
                webDav.lastUrl = url
            } catch (e: Exception) {
                ToastUtils.show(this@WebDavDetailActivity, e.message ?: url)
            }
        }
    }
}
