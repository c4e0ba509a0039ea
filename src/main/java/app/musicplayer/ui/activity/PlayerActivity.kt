package app.musicplayer.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.SeekBar
import app.helper.MusicServiceHolder
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivityPlayerBinding
import xb.musicplayer.service.MusicService
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import xb.musicplayer.ui.fragment.LyricFragment

/** The player screen: the playing song with its controls, volume and play queue. */
class PlayerActivity : BaseMusicActivity(), CoroutineScope by MainScope() {
    companion object {
        @JvmField
        val initialValue = 0

        /** Shows or hides a view with a short fade. */
        @JvmStatic
        fun animateVisibility(view: View, show: Boolean) {
            val fade = AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f)
            fade.duration = 300
            fade.setAnimationListener(VisibilityAnimationListener(view, show))
            view.startAnimation(fade)
        }
    }

    lateinit var binding: ActivityPlayerBinding
    val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    fun audioManager(): AudioManager = audioManager
    var isForeground = false
    @JvmField
    var progress = 0
    var duration = 0
    var song: Song = Song.EMPTY_SONG
    var currentPage = 0
    val indicatorViews = ArrayList<ImageView>()
    val normalIndicator = GradientDrawable()
    val highLightIndicator = GradientDrawable()
    /** 2 while the play queue text shows in the top bar, 1 while the volume bar does. */
    var topViewState = 2
    val hideVolumeRunnable = Runnable {
        topViewState = 2
        animateVisibility(binding.topBar.volumeContainer, false)
        animateVisibility(binding.topBar.queueText, true)
    }
    var colorAnimator: ValueAnimator? = null
    private val lyric = LyricFragment()

    /** The lyric page of the song shown. */
    fun lyricFragment(): LyricFragment = lyric
    /** Message 3: the playing position changed. */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 3) {
                binding.playerControls.seekBar.progress = progress
                lyric.binding?.lrcView?.seekTo(progress)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Kind 0 takes the volume controls, kind 1 back, play mode, queue and the more menu.
        for (view in listOf(binding.controlBar.volume, binding.topBar.volumeicon, binding.topBar.volumeMinus, binding.topBar.volumePlus)) {
            view.setOnClickListener(PlayerClickListener(0, this))
        }
        for (view in listOf(binding.titleBar.back, binding.titleBar.actionMore, binding.controlBar.nextplaymode, binding.controlBar.queue)) {
            view.setOnClickListener(PlayerClickListener(1, this))
        }
        binding.playerControls.startButton.setOnClickListener { send(PlayerIntents.PREV) }
        binding.playerControls.primaryButton.setOnClickListener { send(PlayerIntents.TOGGLE) }
        binding.playerControls.secondaryButton.setOnClickListener { send(PlayerIntents.NEXT) }
        binding.playerControls.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                if (fromUser) MusicServiceHolder.service?.mediaPlayer?.seekTo(value)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        setUpSeekBar()
        supportFragmentManager.beginTransaction().add(xb.musicplayer.R.id.lyric_container, lyric).commit()
    }

    private fun send(control: Int) = FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(control, false))

    override fun bindSuccess(service: MusicService?) = onMetaChange()

    override fun onMetaChange() {
        song = MusicServiceHolder.getCurrentSong()
        duration = song.duration.toInt()
        binding.titleBar.titleText.text = song.title
        binding.titleBar.subtitleText.text = song.artist + " - " + song.album
        binding.playerControls.seekBar.max = duration
        lyric.showSong(song)
        onPlayStateChange()
    }

    override fun onPlayStateChange() {
        binding.playerControls.primaryButton.setImageResource(
            if (MusicServiceHolder.isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        BackgroundTaskThread(this, 0).start()
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    /** Runs the volume key off the main thread. */
    suspend fun adjustVolume(view: View) = withContext(Dispatchers.IO) { volumeClick(view) }

    /** Takes the player's colours from the cover. */
    fun updatePalette(bitmap: Bitmap) {
        launch {
            val swatch = withContext(Dispatchers.Default) {
                androidx.palette.graphics.Palette.from(bitmap).generate().let { it.vibrantSwatch ?: it.dominantSwatch }
            }
            PlayerColorCallback(1, this@PlayerActivity).invoke(swatch)
        }
    }

    /** Tints the seek bar with the cover's colour. */
    fun applyThemeColor(color: Int) {
        binding.playerControls.seekBar.progressDrawable?.setTint(color)
        binding.playerControls.seekBar.thumb?.setTint(color)
    }
}
