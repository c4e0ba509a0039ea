package xb.musicplayer.service

import android.content.Intent
import app.helper.MusicServiceHolder
import app.musicplayer.util.FileUtils
import xb.musicplayer.bean.mp3.Song

/** Puts a song's new tags into the play queue and tells the screens ("remix.myplayer.tag_change"). */
object SongUpdater {
    @JvmStatic
    fun update(oldSong: Song, newSong: Song) {
        MusicServiceHolder.service?.let { service ->
            val index = service.playQueue.indexOfFirst { it.id == oldSong.id && it.data == oldSong.data }
            if (index >= 0) service.playQueue[index] = newSong
            if (service.playerState.currentSong == oldSong) service.playerState.currentSong = newSong
        }
        FileUtils.sendLocalBroadcast(Intent("remix.myplayer.tag_change")
            .putExtra("extra_old_song", oldSong).putExtra("extra_new_song", newSong))
    }
}
