/*
 * A worker thread that does one of three jobs, chosen by the type number, for the activity it is
 * given. Type 0 polls the music volume and playback progress about every half second for as long
 * as the player screen is in the foreground. Type 1 saves a snapshot of the share view as a JPEG
 * in the cache folder and opens a share chooser. Any other type measures the size of the cache
 * directory. Results go back through the activity's handler, or through runOnUiThread for the
 * volume bar.
 */
package app.musicplayer.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import app.core.AppCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import app.helper.MusicServiceHolder
import xb.musicplayer.R
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import app.musicplayer.util.FileUtils

/**
 * The activity must be the subclass that matches type (0 for PlayerActivity, 1 for
 * RecordShareActivity, anything else for SettingActivity); otherwise the cast at the top of a
 * branch throws when run starts.
 */
class BackgroundTaskThread(private val activity: BaseMusicActivity, private val type: Int ) : Thread() {
    override fun run() {
        var output: FileOutputStream? = null
        when ( type ) {
            0 -> { var playerActivity = activity as PlayerActivity
                while (true) {
                    try {
                        // This is the loop's only exit, because the catch below swallows every
                        // exception and keeps polling.
                        if (!playerActivity.isForeground ) return
                        // A visibility of 0 is View.VISIBLE, so the volume bar is refreshed only
                        // while it is shown.
                        if (playerActivity.binding.topBar.volumeSeekbar.visibility == 0 ) {
                            playerActivity.runOnUiThread(VolumeBarUpdater( playerActivity, playerActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) , 2))
                        }
                        if (MusicServiceHolder.isPlaying()) {
                            val progress: Int  = MusicServiceHolder.service?.getProgress() ?: 0
                            // Only values from 1 up to duration minus one are passed on. For
                            // example, with a duration of 200000, progress values 0 and 200000 are
                            // both ignored.
                            if (progress >= 1 && progress < playerActivity.duration ) {
                                playerActivity.progress = progress
                                playerActivity.handler.sendEmptyMessage(3)
                            }
                        }
                        // Every poll waits, so a progress outside that range doesn't spin.
                        sleep(500L)
                    } catch (e: Exception) {} } }
            1 -> { var shareActivity = activity as RecordShareActivity
                // Without permission, the handler gets message 3 carrying a text, and nothing is
                // written.
                if ( !shareActivity.hasPermission ) {
                    val msg = shareActivity.handler.obtainMessage( 3 )
                    msg.obj = shareActivity.getString( R.string.file_permission_msg )
                    shareActivity.handler.sendMessage( msg ) }
                else {
                    // Message 0 is sent before the capture starts, and messages 2 and 1 follow a
                    // successful write.
                    shareActivity.handler.sendEmptyMessage( 0 )
                    RecordShareActivity.shareBitmap = shareActivity.binding.shareContainer.getDrawingCache(true)
                    shareActivity.shareFile = null
                    try {
                        val dir = AppCache.dir( shareActivity , "share" )
                        if (!dir.exists()) dir.mkdirs()
                        // The name has one-second resolution, so two shares within the same second
                        // reuse one file, which the stream then overwrites.
                        val file = File("%s/%s.jpg".format(AppCache.dir( shareActivity , "share" ),
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))))
                        shareActivity.shareFile = file
                        if (!file.exists()) file.createNewFile()
                        output = FileOutputStream( file )
                        RecordShareActivity.shareBitmap?.compress(Bitmap.CompressFormat.JPEG, 80, output)
                        output.flush()
                        output.close()
                        shareActivity.handler.sendEmptyMessage( 2 )
                        shareActivity.handler.sendEmptyMessage( 1 )
                        shareActivity.startActivity( Intent.createChooser( FileUtils.createShareIntent( shareActivity , file) , null ))
                    } catch (e: Exception) {
                        val msg = shareActivity.handler.obtainMessage( 3 )
                        msg.obj = e.toString()
                        shareActivity.handler.sendMessage( msg ) } finally {
                        // The stream may already be closed at this point, and closing it again is
                        // harmless.
                        try { output?.close() } catch ( e: IOException ) { e.printStackTrace() } } } }
            else -> { var settingActivity = activity as SettingActivity
                // cacheSize is reset before the measurement, and handler message 101 tells the
                // activity the new value is ready.
                settingActivity.cacheSize = 0
                settingActivity.cacheSize = FileUtils.getDirectorySize( settingActivity.cacheDir )
                settingActivity.handler.sendEmptyMessage(101 )
            }
        } } }
