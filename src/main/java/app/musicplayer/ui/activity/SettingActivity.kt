package app.musicplayer.ui.activity

import android.os.Bundle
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

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        importResults.forEach { it.dispose() }
    }
}
