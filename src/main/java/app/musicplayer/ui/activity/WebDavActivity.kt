package app.musicplayer.ui.activity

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
    val adapter = WebDavAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebDavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.ntsd))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.fab.setOnClickListener(ClickDispatcher(3, this))
        loadWebDav()
    }

    fun loadWebDav() {
        launch {
            val servers = withContext(Dispatchers.IO) { AppDatabase.getInstance(this@WebDavActivity).webDavDao().getAll() }
            adapter.setData(servers)
        }
    }
}
