package xb.musicplayer.service

import android.content.Intent
import app.helper.MusicServiceHolder
import app.musicplayer.util.FileUtils
import core.AppContextHolder
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import webdav.WebDavClient
import xb.musicplayer.bean.mp3.Song
import java.io.File

/**
 * Puts a song's new tags into the play queue and tells the screens ("remix.myplayer.tag_change").
 * A WebDAV song handed over as itself first has its tags brought in from its file on the server
 * (it runs off the main thread); its edited file goes back to the server through upload.
 */
object SongUpdater {
    @JvmStatic
    fun update(oldSong: Song, newSong: Song) {
        if (newSong is Song.Remote && newSong === oldSong) readTags(newSong)
        MusicServiceHolder.service?.let { service ->
            val index = service.playQueue.indexOfFirst { it.id == oldSong.id && it.data == oldSong.data }
            if (index >= 0) service.playQueue[index] = newSong
            if (service.playerState.currentSong == oldSong) service.playerState.currentSong = newSong
        }
        FileUtils.sendLocalBroadcast(Intent("remix.myplayer.tag_change")
            .putExtra("extra_old_song", oldSong).putExtra("extra_new_song", newSong))
    }

    /** Where a WebDAV song's file is kept while its tags are read and edited. */
    @JvmStatic
    fun localCopy(song: Song.Remote): File =
        File(File(AppContextHolder.getContext().cacheDir, "webdav"), "${-song.id}-${song.data.substringAfterLast('/')}")

    /** Fetches the file from its server and takes its tags. */
    private fun readTags(song: Song.Remote) {
        val file = localCopy(song)
        client(song).get(song.data, file)
        val tag = AudioFileIO.read(file).tag ?: return
        song.title = tag.getFirst(FieldKey.TITLE).ifEmpty { song.title }
        song.artist = tag.getFirst(FieldKey.ARTIST)
        song.album = tag.getFirst(FieldKey.ALBUM)
        song.year = tag.getFirst(FieldKey.YEAR)
        song.genre = tag.getFirst(FieldKey.GENRE)
        song.track = tag.getFirst(FieldKey.TRACK)
    }

    /** Puts the song's edited file back on its server, in place of the one there. */
    @JvmStatic
    fun upload(song: Song.Remote) = client(song).put(song.data, localCopy(song))

    private fun client(song: Song.Remote) = WebDavClient().apply { setCredentials(song.account, song.pwd) }
}
