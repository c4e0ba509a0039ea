/*
 * Steps the music stream down or up by one notch depending on the clicked button, then passes the
 * new volume to VolumeBarUpdater on the UI thread. Any other view passes 0, which is ADJUST_SAME.
 */
package app.musicplayer.ui.activity

import android.media.AudioManager
import android.view.View
import xb.musicplayer.R

// Body of the coroutine launched from onVolumeClick.
internal fun PlayerActivity.volumeClick(v: View) {
    audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, when (v.id) {
        R.id.volumeMinus -> AudioManager.ADJUST_LOWER
        R.id.volumePlus -> AudioManager.ADJUST_RAISE
        else -> 0
    }, AudioManager.FLAG_PLAY_SOUND)
    val volume = audioManager().getStreamVolume(AudioManager.STREAM_MUSIC)
    runOnUiThread(VolumeBarUpdater(this, volume, 2))
}
