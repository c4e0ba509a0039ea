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
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import app.core.Registry
import app.functions.Mapper
import app.playback.ContainsSongFunction
import app.playback.FavoriteToggler
import app.playback.PlaylistDaoCallable
import app.playback.PlaylistFunction
import app.playback.PlaylistRepository
import app.player.listener.PlaybackReceiver
import com.bumptech.glide.Glide
import rx.RxSchedulers
import xb.musicplayer.bean.misc.CustomCover
import io.reactivex.Single
import io.reactivex.SingleSource
import music.scanning.DelegatingFunction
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

        /** The lyric menu's pick of a local .lrc file. */
        const val REQUEST_LRC = 261

        /** Shows or hides a view with a short fade. */
        @JvmStatic
        fun animateVisibility(view: View, show: Boolean) {
            val fade = AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f)
            fade.duration = 300
            // A view that is gone is not drawn, so its fade would never start.
            if (show) view.visibility = View.VISIBLE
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
        for (view in listOf(binding.controlBar.volumeicon, binding.topBar.volumeMinus, binding.topBar.volumePlus)) {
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
        // Two pages, the cover and the lyric, both kept in the pager; a dot for each.
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, page: Any) = view === page
            override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {}
        }
        normalIndicator.shape = GradientDrawable.OVAL
        normalIndicator.setColor(Color.LTGRAY)
        highLightIndicator.shape = GradientDrawable.OVAL
        highLightIndicator.setColor(Color.DKGRAY)
        indicatorViews.add(binding.indicatorCover)
        indicatorViews.add(binding.indicatorLyric)
        binding.indicatorCover.setImageDrawable(highLightIndicator)
        binding.indicatorLyric.setImageDrawable(normalIndicator)
        binding.viewPager.addOnPageChangeListener(PageIndicatorListener(this))
        binding.bottomBar.startIcon.setOnClickListener { toggleLike() }
        nextSongReceiver = PlaybackReceiver(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(nextSongReceiver!!, IntentFilter("remix.myplayer.meta.change"))
    }

    private var nextSongReceiver: PlaybackReceiver? = null
    /** Whether the song shown is in "my favourites". */
    var liked = false

    /** Reads whether the song shown is in "my favourites" (ContainsSongFunction) and shows it. */
    fun updateLike() {
        val id = song.id
        RxSchedulers.ioToMain(Single.fromCallable(PlaylistDaoCallable(PlaylistRepository.getInstance(), 0))
            .map(DelegatingFunction<Any?, Boolean>(9, ContainsSongFunction(id) as Mapper)))
            .subscribe({ inFavourites -> if (id == song.id) showLike(inFavourites) }, { Registry.log.logThrowable(it) })
    }

    private fun showLike(inFavourites: Boolean) {
        liked = inFavourites
        binding.bottomBar.startIcon.setImageResource(
            if (inFavourites) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
    }

    /** Adds the song shown to "my favourites", or takes it out (FavoriteToggler). */
    fun toggleLike() {
        val id = song.id
        RxSchedulers.ioToMain(Single.just(liked)
            .flatMap(DelegatingFunction<Any?, SingleSource<Any>>(20, FavoriteToggler(PlaylistRepository.getInstance(), id))))
            .subscribe({ updateLike() }, { Registry.log.logThrowable(it) })
    }

    /**
     * Loads the song's cover (its tag picture) off the main thread, or the default art when it has
     * none (FunctionAdapter 1); the cover page shows it and the screen takes its colours.
     */
    fun loadCover(song: Song) {
        // A cover picked for the song's album (the lyric menu's local picture) comes first.
        RxSchedulers.ioToMain(Single.fromCallable<Any> {
            CustomCover.load(Glide.with(this).asBitmap(), this, 1, song.albumId.toString(), song.data).submit().get() }
            .onErrorReturn { FunctionAdapter(1, this).apply(it) })
            .subscribe({ bitmap ->
                if (song.id != this.song.id || isDestroyed) return@subscribe
                binding.cover.setImageBitmap(bitmap as Bitmap)
                DispatchConsumer(1, PlayerColorCallback(0, this)).accept(bitmap)
            }, DispatchConsumer(2, PlaylistFunction(17)))
    }

    private fun send(control: Int) = FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(control, false))

    override fun bindSuccess(service: MusicService?) {
        onMetaChange()
        nextSongReceiver?.onReceive(this, Intent("remix.myplayer.meta.change"))
    }

    override fun onMetaChange() {
        song = MusicServiceHolder.getCurrentSong()
        duration = song.duration.toInt()
        binding.titleBar.titleText.text = song.title
        binding.titleBar.subtitleText.text = song.artist + " - " + song.album
        binding.playerControls.seekBar.max = duration
        lyric.showSong(song)
        loadCover(song)
        updateLike()
        onPlayStateChange()
    }

    /** The song's tags were edited: the screen shows the song as it now reads. */
    override fun onTagChange(oldSong: Song, newSong: Song) = onMetaChange()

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
        nextSongReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()
        cancel()
    }

    /** The song's cover from the library again: its tag picture, in place of a picked one. */
    fun useLibraryCover(song: Song) {
        CustomCover.file(this, 1, song.albumId.toString()).delete()
        loadCover(song)
    }

    /**
     * A .lrc file picked from the lyric menu is kept as the song's lyric (saveLrcRows, under its
     * cache key) and shown; an image picked becomes the cover of the song's album.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (resultCode != RESULT_OK || picked == null) return
        val shown = song
        launch {
            withContext(Dispatchers.IO) {
                if (requestCode == REQUEST_LRC) {
                    contentResolver.openInputStream(picked)?.bufferedReader()?.let {
                        app.lyric.LyricsHelper(0).parseLrcRows(it, true, app.lyric.LyricsHelper.searchTask(shown).cacheKey, shown.title)
                    }
                } else if (requestCode == navigation.ActivityNavigator.REQUEST_IMAGE) {
                    CustomCover.save(this@PlayerActivity, CustomCover(xb.musicplayer.bean.mp3.Album(shown.albumId, shown.album, shown.artistId, shown.artist, 0), 1), picked)
                }
                Unit
            }
            if (requestCode == REQUEST_LRC) lyric.showSong(shown) else loadCover(shown)
        }
    }

    /** Runs the volume key off the main thread. */
    suspend fun adjustVolume(view: View) = withContext(Dispatchers.IO) { volumeClick(view) }

    /** Takes the player's colours from the cover: its swatch (PlaylistFunction 16) tints the controls. */
    fun updatePalette(bitmap: Bitmap) {
        RxSchedulers.ioToMain(Single.just<Any>(bitmap).map(FunctionAdapter(2, PlaylistFunction(16))))
            .subscribe(DispatchConsumer(3, PlayerColorCallback(1, this)), DispatchConsumer(4, PlaylistFunction(17)))
    }

    /** Tints the seek bar with the cover's colour. */
    fun applyThemeColor(color: Int) {
        binding.playerControls.seekBar.progressDrawable?.setTint(color)
        binding.playerControls.seekBar.thumb?.setTint(color)
    }
}
