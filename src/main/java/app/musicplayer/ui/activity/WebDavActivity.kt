/*
 * Shows the saved WebDAV servers from the database and keeps the list current by collecting the
 * DAO's stream for as long as the screen's scope runs. A tap sends the chosen server to the detail
 * screen; a long press opens a popup whose listener gets that same server.
 */
package app.musicplayer.ui.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.itemevents.ViewEventListener
import xb.musicplayer.misc.menu.WebDavPopupListener

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivityWebDavBinding
import xb.musicplayer.db.room.AppDatabase
import xb.musicplayer.ui.adapter.WebDavAdapter

/** The saved WebDAV servers; the button adds one. */
class WebDavActivity : ToolbarActivity() {
    lateinit var binding: ActivityWebDavBinding
    val mViewModel: WebDavViewModel by lazy { ViewModelProvider(this)[WebDavViewModel::class.java] }
    /**
     * Built with the activity, before onCreate runs, so the item listeners and loadWebDav can use
     * it at once.
     */
    val adapter = WebDavAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebDavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.ntsd))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.fab.setOnClickListener(ClickDispatcher(3, this))
        // A tap opens the server; a long press offers edit, delete and details.
        adapter.onItemClickListener = object : ViewEventListener {
            override fun onItemClick(position: Int, v: View) {
                // The server travels as the "extra_webdav" extra, which the detail screen reads
                // back as a serializable WebDav.
                startActivity(Intent(this@WebDavActivity, WebDavDetailActivity::class.java).putExtra("extra_webdav", adapter.items[position]))
            }

            override fun onItemLongClick(position: Int, v: View) {
                PopupMenu(this@WebDavActivity, v).apply {
                    inflate(R.menu.menu_webdav)
                    setOnMenuItemClickListener(WebDavPopupListener(this@WebDavActivity, adapter.items[position]))
                    show()
                }
            }
        }
        loadWebDav()
    }

    /** Shows the saved servers, and again after each change. */
    fun loadWebDav() {
        // The query runs on IO. collect does not return while the stream stays open, and each new
        // list moves to the main thread before it touches the adapter.
        launch(Dispatchers.IO) {
            AppDatabase.getInstance(this@WebDavActivity).webDavDao().getAll().collect { servers ->
                withContext(Dispatchers.Main) { adapter.setData(servers) }
            }
        }
    }
}
