package xb.musicplayer.service

import android.app.NotificationManager
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.helper.EqualizerHelper
import app.playback.HistoryLoader
import app.playback.PlayTracker
import app.playback.PlaylistDaoCallable
import app.playback.PlaylistRepository
import app.player.listener.PlaybackHandler
import app.playqueue.HistoryEntry
import app.prefs.SharedPrefs
import app.ui.desktoplyric.DesktopLyricView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.ui.activity.LockScreenActivity
import app.musicplayer.util.PlayerIntents
import java.util.Timer
import loader.SongLoader
import java.util.TimerTask

/**
 * The playback service: holds the play queue, plays it with a MediaPlayer and takes the
 * "remix.myplayer.cmd" commands ("Control": 0 play at "Position", 1 previous, 2 toggle, 3 next,
 * 9 play "Song", 13 play "Song" next, 17 desktop lyric on or off by "DesktopLyric"); songs end into the next by playMode.
 * A new list is stored as the play queue, and each local song played is counted in the history.
 */
class MusicService : Service(), CoroutineScope by MainScope() {
    class PlayerState {
        var currentSong: Song = Song.EMPTY_SONG
        var nextSong: Song = Song.EMPTY_SONG
    }

    val playerState = PlayerState()
    val playbackState get() = playerState
    val mediaPlayer = MediaPlayer()
    val playQueue = ArrayList<Song>()
    var position = 0
    /** 1 repeats the song, 2 shuffles, 3 loops the list. */
    var playMode = 3
    var isPlaying = false
        private set
    val playbackStatus get() = if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED

    /** Made with the service, so it runs on the main thread even when the lyric tick touches it first. */
    val handler = PlaybackHandler(this)
    val timer = Timer()
    var progressTask: TimerTask? = null
    var lyricTask: TimerTask? = null
    var showDesktopLyric = false
    var showStatusBarLyric = false
    var isDesktopLyricLocked = false
    var desktopLyricView: DesktopLyricView? = null
    var isCreatingDesktopLyric = false
    val windowManager = lazy { getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    val service: MusicService get() = this
    val notify get() = this
    val notificationManager = lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val mediaSession by lazy { MediaSessionCompat(this, "MusicService") }

    private val commandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = handleIntent(null, intent)
    }
    /** The playing song's lyrics, for the desktop lyric. */
    val lyricLoader = SongLoader(this)

    /** With the app's own lock screen chosen in the settings (2), it shows when the screen goes off. */
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isPlaying && SharedPrefs.getInt(context, "Setting", "lockScreen", 0) == 2) {
                startActivity(Intent(context, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The playing notification's channel, which Android 8 and later need before a post.
        if (android.os.Build.VERSION.SDK_INT >= 26) notificationManager.value.createNotificationChannel(
            android.app.NotificationChannel("playing_notification", getString(xb.musicplayer.R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        showDesktopLyric = SharedPrefs.getBoolean(this, "Setting", "desktop_lyric_show", false)
        showStatusBarLyric = SharedPrefs.getBoolean(this, "Setting", "statusbar_lyric_show", false)
        mediaPlayer.setOnCompletionListener { playAt(if (playMode == 1) position else nextPosition()) }
        EqualizerHelper.init(this, mediaPlayer.audioSessionId, false)
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, IntentFilter(PlayerIntents.ACTION_CMD))
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        getSharedPreferences("Setting", Context.MODE_PRIVATE).let {
            it.registerOnSharedPreferenceChangeListener(shakeSetting)
            listenToShake(it.getBoolean("shake", false))
        }
    }

    /** A shake (over 2.5 g, at most one a second) skips to the next song. */
    private val shakeListener = object : SensorEventListener {
        private var quietUntil = 0L

        override fun onSensorChanged(event: SensorEvent) {
            val (x, y, z) = event.values
            val force = Math.sqrt((x * x + y * y + z * z).toDouble()) / SensorManager.GRAVITY_EARTH
            val now = android.os.SystemClock.elapsedRealtime()
            if (force > 2.5 && now >= quietUntil) {
                quietUntil = now + 1000
                playAt(nextPosition())
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /** The accelerometer is listened to while the "shake" setting is on. */
    private val shakeSetting = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == "shake") listenToShake(prefs.getBoolean(key, false))
    }

    private fun listenToShake(on: Boolean) {
        val sensors = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensors.unregisterListener(shakeListener)
        if (on) sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensors.registerListener(shakeListener, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onBind(intent: Intent?): IBinder = ServiceBinder(this)

    override fun onDestroy() {
        super.onDestroy()
        getSharedPreferences("Setting", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(shakeSetting)
        listenToShake(false)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver)
        timer.cancel()
        mediaPlayer.release()
        mediaSession.release()
        unregisterReceiver(screenOffReceiver)
    }

    fun handleIntent(list: List<Any>?, intent: Intent) {
        if (list != null) {
            playQueue.clear()
            list.filterIsInstanceTo(playQueue)
            val songs = ArrayList(playQueue)
            repository.executor.execute {
                PlaylistDaoCallable(repository, 4).call()
                repository.addSongsToQueue(songs).blockingGet()
            }
        }
        when (intent.getIntExtra("Control", -1)) {
            0 -> playAt(intent.getIntExtra("Position", 0))
            PlayerIntents.PREV -> playAt(position - 1)
            PlayerIntents.TOGGLE -> toggle()
            PlayerIntents.NEXT -> playAt(nextPosition())
            9 -> (intent.getSerializableExtra("Song") as? Song)?.let { song ->
                val index = playQueue.indexOfFirst { it.id == song.id }
                val at = if (playQueue.isEmpty()) 0 else position + 1
                if (index >= 0) playAt(index) else { playQueue.add(at, song); playAt(at) }
            }
            13 -> (intent.getSerializableExtra("Song") as? Song)?.let { song ->
                playQueue.add(if (playQueue.isEmpty()) 0 else position + 1, song)
                playerState.nextSong = playQueue[(position + 1) % playQueue.size]
            }
            17 -> {
                showDesktopLyric = intent.getBooleanExtra("DesktopLyric", false)
                SharedPrefs.putBoolean(this, "Setting", "desktop_lyric_show", showDesktopLyric)
                handler.sendEmptyMessage(if (showDesktopLyric) 1006 else 1005)
            }
            // The status-bar lyric switch (it sends no value): the setting flips and is kept;
            // while on, the lyric tick posts the line sung now (1007), and off, its notification goes.
            20 -> {
                showStatusBarLyric = !SharedPrefs.getBoolean(this, "Setting", "statusbar_lyric_show", false)
                SharedPrefs.putBoolean(this, "Setting", "statusbar_lyric_show", showStatusBarLyric)
                if (showStatusBarLyric) startLyricTask() else notificationManager.value.cancel(2)
            }
        }
    }

    private val repository get() = PlaylistRepository.getInstance()

    /** The song after this one: a random one when shuffling, else the next in the list. */
    private fun nextPosition() = if (playMode == 2 && playQueue.isNotEmpty()) playQueue.indices.random() else position + 1

    private fun playAt(index: Int) {
        if (playQueue.isEmpty()) return
        position = (index + playQueue.size) % playQueue.size
        val song = playQueue[position]
        playerState.currentSong = song
        lyricLoader.load(song)
        playerState.nextSong = playQueue[(position + 1) % playQueue.size]
        try {
            mediaPlayer.reset()
            // A WebDAV file streams from its server with the account kept on the song.
            if (song is Song.Remote) mediaPlayer.setDataSource(this, android.net.Uri.parse(song.data),
                mapOf("Authorization" to okhttp3.Credentials.basic(song.account, song.pwd)))
            else mediaPlayer.setDataSource(this, song.contentUri)
            mediaPlayer.prepare()
            mediaPlayer.start()
            isPlaying = true
        } catch (e: Exception) {
            isPlaying = false
        }
        if (isPlaying && song.isLocal) repository.executor.execute {
            val entry = HistoryLoader(repository, song).call() as HistoryEntry?
                ?: HistoryLoader(song, repository).call() as HistoryEntry
            PlayTracker(repository, 1).invoke(entry)
        }
        handler.sendEmptyMessage(1002)
        handler.sendEmptyMessage(1003)
    }

    private fun toggle() {
        if (playerState.currentSong == Song.EMPTY_SONG) return playAt(position)
        if (isPlaying) mediaPlayer.pause() else mediaPlayer.start()
        isPlaying = !isPlaying
        handler.sendEmptyMessage(1003)
        handler.sendEmptyMessage(1008)
    }

    fun updateMediaSession() {
        mediaSession.setMetadata(android.support.v4.media.MediaMetadataCompat.Builder()
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE, playerState.currentSong.title)
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST, playerState.currentSong.artist)
            .putLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION, playerState.currentSong.duration)
            .build())
    }

    fun updatePlaybackState(state: Int) {
        val millis = try { mediaPlayer.currentPosition.toLong() } catch (e: IllegalStateException) { 0L }
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder().setState(state, millis, 1f).build())
    }

    fun contentIntent(): PendingIntent = PendingIntent.getActivity(this, 0,
        packageManager.getLaunchIntentForPackage(packageName) ?: Intent(), PendingIntent.FLAG_IMMUTABLE)

    fun updateNotification() {
        val song = playerState.currentSong
        val notification = NotificationCompat.Builder(this, "playing_notification")
            .setContentTitle(song.title).setContentText(song.artist + " - " + song.album)
            .setOngoing(isPlaying).setContentIntent(contentIntent())
            .setSmallIcon(android.R.drawable.ic_media_play).build()
        notificationManager.value.notify(1, notification)
    }

    fun isDesktopLyricShowing() = desktopLyricView != null

    fun removeDesktopLyric() {
        desktopLyricView?.let { windowManager.value.removeView(it) }
        desktopLyricView = null
        if (!showStatusBarLyric) {
            lyricTask?.cancel()
            lyricTask = null
        }
    }

    /** Starts the lyric tick now (every 400 ms), unless it runs already. */
    fun startLyricTask() {
        if (lyricTask != null) return
        lyricTask = PlayTimerTask(this, 0).also { timer.schedule(it, 0L, 400L) }
    }

    /** The position in ms of the song playing now. */
    fun getProgress(): Int = try { mediaPlayer.currentPosition } catch (e: IllegalStateException) { 0 }
}
