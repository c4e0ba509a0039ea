package app.musicplayer.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.palette.graphics.Palette
import app.helper.MusicServiceHolder
import com.bumptech.glide.Glide
import io.reactivex.Single
import lyric.LyricRowWrapper
import rx.RxSchedulers
import xb.musicplayer.databinding.ActivityLockScreenBinding
import xb.musicplayer.ui.activity.base.BaseMusicActivity

/** The lock-screen player: the song's cover over its blurred copy, its title and the current lyric. */
class LockScreenActivity : BaseMusicActivity() {
    lateinit var binding: ActivityLockScreenBinding
    val defaultCover: Lazy<Bitmap?> = lazy { ActionDispatcher(2, this).invoke() as Bitmap? }
    var sourceBitmap: Bitmap? = null
    var blurredBitmap: Bitmap? = null
    var currentLyric: LyricRowWrapper? = null
    private var songWatcher: SongWatcherThread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        binding = ActivityLockScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onMetaChange()
    }

    /** The current line follows the playing song while the screen shows. */
    override fun onResume() {
        super.onResume()
        songWatcher = MusicServiceHolder.service?.let { SongWatcherThread(this, it) }?.apply { start() }
    }

    override fun onPause() {
        songWatcher?.interrupt()
        super.onPause()
    }

    override fun onMetaChange() {
        val song = MusicServiceHolder.getCurrentSong()
        binding.songText.text = song.title
        // The cover in the song's own tags, else the default one.
        Glide.with(this).asBitmap().load(Uri.Builder().scheme("embedded").path(song.data).build())
            .listener(BitmapLoadListener(this)).into(binding.cover)
    }

    companion object {
        /** Shows a cover (the default one when null) and works out its blur and palette. */
        @JvmStatic
        fun applyCover(activity: LockScreenActivity, bitmap: Bitmap?) {
            if (activity.isFinishing) return
            activity.binding.cover.setImageBitmap(bitmap ?: activity.defaultCover.value)
            RxSchedulers.ioToMain(Single.fromCallable(PaletteCallable(activity, bitmap)))
                .subscribe(DispatchConsumer(0, activity)) { }
        }

        /** Puts the blurred cover behind the screen; the palette's swatch colours the text. */
        @JvmStatic
        fun applyPalette(activity: LockScreenActivity, palette: Palette?) {
            if (activity.isFinishing) return
            activity.binding.background.setImageBitmap(activity.blurredBitmap)
            val swatch = palette?.vibrantSwatch ?: palette?.dominantSwatch ?: return
            activity.binding.songText.setTextColor(swatch.titleTextColor)
            activity.binding.tvLyric.setTextColor(swatch.bodyTextColor)
        }
    }
}
