package app.musicplayer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.prefs.SharedPrefs
import app.ui.theme.ThemeUtil
import java.io.File
import app.helper.SettingCallback
import app.musicplayer.util.ToastUtils
import app.playback.PlaylistExporter
import app.playback.PlaylistNameCallable
import app.playback.PlaylistRepository
import io.reactivex.Single
import rx.RxSchedulers
import xb.musicplayer.bean.mp3.Song
import android.os.Message
import android.text.format.Formatter
import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivitySettingBinding
import xb.musicplayer.ui.dialog.color.ColorChooserDialog

/** The settings screen: its rows, switches and the state its dialogs change. */
class SettingActivity : ToolbarActivity(), ColorChooserDialog.ColorCallback {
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
        val rows = SettingActivityClickListener(this)
        for (i in 0 until binding.settingContainer.childCount) binding.settingContainer.getChildAt(i).setOnClickListener(rows)
        binding.settingFolderBlacklist.setOnClickListener { showBlacklist() }
        // The switch rows: each shows and saves the setting the app reads under its key.
        for ((switch, key) in listOf(binding.switch2131297923 to "key_screen_always_on", binding.switch2131297929 to "notify_classic")) {
            switch.isChecked = SharedPrefs.getBoolean(this, "Setting", key, false)
            switch.setOnCheckedChangeListener { _, checked -> SharedPrefs.putBoolean(this, "Setting", key, checked) }
        }
        BackgroundTaskThread(this, 2).start()
    }

    /** A theme colour was picked: it is kept and the screen is rebuilt in it. */
    override fun onColorSelection(dialog: ColorChooserDialog, selectedColor: Int) {
        SharedPrefs.putInt(this, "aplayer-theme", if (dialog.isAccentMode) "accent_color" else "primary_color", selectedColor)
        themeChanged = true
        recreate()
    }

    /** The blacklisted folders: a tap asks to take one out, and the buttons add a folder or clear them all. */
    fun showBlacklist() {
        val callback = SettingDialogCallback(this, 11)
        ThemeUtil.createThemedDialog(this)
            .title(R.string.setting_folder_blacklist)
            .items(blacklistPaths)
            .itemsCallback(SettingDialogCallback(this, 10))
            .positiveText(R.string.blacklist_add)
            .neutralText(R.string.blacklist_clear)
            .negativeText(R.string.cancel)
            .onPositive(callback).onNeutral(callback).onNegative(callback)
            .show()
    }

    /** Tells the screen that opened this one that the player background changed. */
    fun refreshPlayerBackground() = setResult(RESULT_OK)

    /** Opens the player options. */
    fun openOption() = startActivity(android.content.Intent(this, PlayerSettingActivity::class.java))

    /**
     * The m3u files picked for import (258) go to a playlist; the file made for an export (259) is
     * written; a folder picked for the blacklist (260) joins it and leaves the library.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        val repository = PlaylistRepository.getInstance()
        when (requestCode) {
            258 -> {
                val clip = data.clipData
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
                disposables.add(RxSchedulers.ioToMain(repository.loadAllPlaylists()).subscribe { playlists ->
                    for (uri in uris) PermissionOrPlaylistCallback(this, uri, 1).invoke(playlists)
                })
            }
            260 -> {
                val tree = DocumentsContract.getTreeDocumentId(data.data ?: return).split(":", limit = 2)
                val root = if (tree[0] == "primary") Environment.getExternalStorageDirectory().path else "/storage/" + tree[0]
                SharedPrefs.putStringSet(this, "blacklist", blacklistPaths.toSet() + File(root, tree.getOrElse(1) { "" }).path)
                contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
            }
            259 -> {
                val uri = data.data ?: return
                disposables.add(RxSchedulers.ioToMain(Single.fromCallable(PlaylistNameCallable(repository, exportPlaylistName, 2))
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
