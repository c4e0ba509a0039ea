package app.musicplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import app.helper.SettingCallback
import app.musicplayer.util.ToastUtils
import app.playback.PlaylistExporter
import app.playback.PlaylistNameCallable
import app.playback.PlaylistRepository
import com.anythink.basead.ui.thirdparty.d
import io.reactivex.Single
import xb.musicplayer.bean.mp3.Song
import android.os.Message
import android.text.format.Formatter
import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivitySettingBinding

/** The settings screen: its rows, switches and the state its dialogs change. */
class SettingActivity : ToolbarActivity() {
    companion object {
        @JvmField
        val initialValue = 0
    }

    lateinit var binding: ActivitySettingBinding
    val importResults = ArrayList<Disposable>()
    val blacklistPaths: Collection<String>
        get() = getSharedPreferences("Setting", MODE_PRIVATE).getStringSet("blacklist", null) ?: emptySet()
    var coverSettingChanged = false
    var themeChanged = false
    var folderChanged = false
    var exportPlaylistName = ""
    /** Size thresholds in bytes; the indices match the five labels of the size dialogs. */
    val scanSizes = intArrayOf(0, 500 * 1024, 1024 * 1024, 1024 * 1024 * 2, 1024 * 1024 * 5)
    val filterSizes = scanSizes
    val disposables = CompositeDisposable()
    var cacheSize = 0L
    /** Message 101: the cache size was measured. */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 101) binding.cacheSizeText.text = Formatter.formatFileSize(this@SettingActivity, cacheSize)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(getString(R.string.setting))
        BackgroundTaskThread(this, 2).start()
    }

    /** Tells the screen that opened this one that the player background changed. */
    fun refreshPlayerBackground() = setResult(RESULT_OK)

    /** Opens the player options. */
    fun openOption() = startActivity(android.content.Intent(this, PlayerSettingActivity::class.java))

    /** The m3u files picked for import (258) go to a playlist; the file made for an export (259) is written. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        val repository = PlaylistRepository.getInstance()
        when (requestCode) {
            258 -> {
                val clip = data.clipData
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
                disposables.add(d.f(repository.loadAllPlaylists()).subscribe { playlists ->
                    for (uri in uris) PermissionOrPlaylistCallback(this, uri, 1).invoke(playlists)
                })
            }
            259 -> {
                val uri = data.data ?: return
                disposables.add(d.f(Single.fromCallable(PlaylistNameCallable(repository, exportPlaylistName, 2))
                    .flatMap { SettingCallback(this, 0).invoke(it) as Single<*> })
                    .flatMapCompletable { @Suppress("UNCHECKED_CAST") PlaylistExporter(this, uri, it as List<Song>) }
                    .subscribe({ ToastUtils.show(this, getString(R.string.export_playlist_done, exportPlaylistName)) },
                        { SettingCallback(this, 1).invoke(it) }))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        importResults.forEach { it.dispose() }
    }
}
