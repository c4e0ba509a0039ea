package xb.musicplayer.bean.mp3

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

/**
 * A song of the media store. A Song.Remote is a file on a WebDAV server: its data is the file's
 * address, and it keeps the account and password of that server.
 */
open class Song(
    val id: Long,
    var title: String,
    val showName: String,
    var album: String,
    val albumId: Long,
    var artist: String,
    val artistId: Long,
    val duration: Long,
    val data: String,
    val size: Long,
    var year: String,
    var genre: String,
    var track: String,
    val dateModified: Long,
) : APlayerModel {
    val isLocal: Boolean
        get() = this !is Remote

    val isRemote: Boolean
        get() = this is Remote

    val contentUri: Uri
        get() = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)

    override fun equals(other: Any?): Boolean =
        other is Song && other.javaClass == javaClass && other.id == id && other.data == data

    override fun hashCode(): Int = if (isLocal) id.hashCode() else data.hashCode()

    override fun toString(): String = "Song(id=$id, title=$title, data=$data)"

    class Remote(title: String, data: String, val account: String, val pwd: String) :
        // Its own id from its address, below -1 (EMPTY_SONG's id) so it never meets a media-store id.
        Song(-2 - (data.hashCode().toLong() and 0xffffffffL), title, title, "", -1, "", -1, 0, data, 0, "", "", "", 0) {
        var bitRate: String = ""
        var sampleRate: String = ""
    }

    companion object {
        @JvmField
        val EMPTY_SONG = Song(-1, "", "", "", -1, "", -1, 0, "", 0, "", "", "", 0)

        /** Lists show the file's display name instead of its title tag. */
        var SHOW_DISPLAYNAME = false
    }
}
