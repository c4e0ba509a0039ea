package app.ui.theme

import android.content.ContentUris
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import app.prefs.SharedPrefs
import core.AppContextHolder
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song

/**
 * The app's theme: primary and accent colours (file "aplayer-theme"), the dark-theme choice
 * (Setting/dark_theme: always_off, always_on or follow_system) and the colours derived from them.
 */
object ThemeColors {
    const val DEFAULT_PRIMARY = 0xFF1E88E5.toInt()
    const val DEFAULT_ACCENT = 0xFFFF4081.toInt()

    @JvmField
    var logEnabled = false

    private val context get() = AppContextHolder.getContext()

    @JvmStatic
    fun log(msg: String) {
        if (logEnabled) Log.d("ThemeColors", msg)
    }

    @JvmStatic
    fun primaryColor(): Int = SharedPrefs.getInt(context, "aplayer-theme", "primary_color", DEFAULT_PRIMARY)

    @JvmStatic
    fun accentColor(): Int = SharedPrefs.getInt(context, "aplayer-theme", "accent_color", DEFAULT_ACCENT)

    @JvmStatic
    fun isDarkTheme(): Boolean = when (SharedPrefs.getString(context, "Setting", "follow_system", "dark_theme")) {
        "always_on" -> true
        "always_off" -> false
        else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun themeResId(): Int = if (isDarkTheme()) R.style.AppTheme_Dark else R.style.AppTheme

    @JvmStatic
    fun getBackgroundColor(): Int = if (isDarkTheme()) Color.BLACK else primaryColor()

    @JvmStatic
    fun getTitleColor(): Int = if (ThemeUtil.isDarkColor(getBackgroundColor())) Color.WHITE else Color.BLACK

    @JvmStatic
    fun getButtonTint(): Int = if (isDarkTheme()) Color.WHITE else Color.GRAY

    @JvmStatic
    fun highlightTextColor(): Int = accentColor()

    @JvmStatic
    fun normalTextColor(): Int = if (isDarkTheme()) Color.WHITE else Color.BLACK

    /** The content Uri of a song in the media store. */
    @JvmStatic
    fun toUri(song: Song): Uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)

    /** The play-queue row of a song on a WebDAV server, with the server's account in artist and album. */
    @JvmStatic
    fun toEntity(song: xb.musicplayer.bean.mp3.Song.Remote) = app.playqueue.PlayQueueItem(song.id, song.title, song.data).apply {
        artist = song.account
        album = song.pwd
    }
}
