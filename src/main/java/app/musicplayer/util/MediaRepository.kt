package app.musicplayer.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import app.prefs.SharedPrefs
import core.AppContextHolder
import xb.musicplayer.bean.mp3.Album
import xb.musicplayer.bean.mp3.Artist
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.ui.activity.base.BaseActivity
import java.io.File

/**
 * The device's music library from the media store. Every song query keeps to music files of at
 * least scanSize bytes that are not in a blacklisted folder (Setting/blacklist).
 */
object MediaRepository {
    @JvmStatic
    val instance: MediaRepository get() = this

    /** Smallest file size, in bytes, that counts as a song (Setting/scan_size). */
    @JvmStatic
    var scanSize: Int
        get() = SharedPrefs.getInt(AppContextHolder.getContext(), "Setting", "scan_size", 0)
        set(value) = SharedPrefs.putInt(AppContextHolder.getContext(), "Setting", "scan_size", value)

    private val resolver get() = AppContextHolder.getContext().contentResolver

    private val SONG_COLUMNS = arrayOf(
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.TRACK,
        MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.GENRE,
    )

    /** The base rule every song query adds: music files, big enough, outside the blacklist. */
    private fun baseSelection(): Pair<String, List<String>> {
        val args = ArrayList<String>()
        val selection = StringBuilder("${MediaStore.Audio.Media.IS_MUSIC} != 0 AND ${MediaStore.Audio.Media.SIZE} >= ?")
        args.add(scanSize.toString())
        val blacklist = AppContextHolder.getContext().getSharedPreferences("Setting", Context.MODE_PRIVATE)
            .getStringSet("blacklist", emptySet()) ?: emptySet()
        for (folder in blacklist) {
            selection.append(" AND ${MediaStore.Audio.Media.DATA} NOT LIKE ?")
            args.add(folder.trimEnd('/') + "/%")
        }
        return selection.toString() to args
    }

    /** Songs matching selection (with its args), in sortOrder or by title. */
    @JvmStatic
    @JvmOverloads
    fun querySongs(selection: String?, selectionArgs: Array<String>?, sortOrder: String? = null): List<Song> {
        val (base, baseArgs) = baseSelection()
        val where = if (selection.isNullOrEmpty()) base else "($selection) AND $base"
        val args = (selectionArgs?.toList() ?: emptyList()) + baseArgs
        val songs = ArrayList<Song>()
        resolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, where, args.toTypedArray(),
            sortOrder ?: MediaStore.Audio.Media.TITLE
        )?.use { cursor ->
            while (cursor.moveToNext()) songs.add(readSong(cursor))
        }
        return songs
    }

    private fun readSong(cursor: Cursor): Song {
        fun str(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column)) ?: ""
        fun long(column: String) = cursor.getLong(cursor.getColumnIndexOrThrow(column))
        val data = str(MediaStore.Audio.Media.DATA)
        return Song(
            long(MediaStore.Audio.Media._ID), str(MediaStore.Audio.Media.TITLE),
            str(MediaStore.Audio.Media.DISPLAY_NAME).ifEmpty { File(data).name },
            str(MediaStore.Audio.Media.ALBUM), long(MediaStore.Audio.Media.ALBUM_ID),
            str(MediaStore.Audio.Media.ARTIST), long(MediaStore.Audio.Media.ARTIST_ID),
            long(MediaStore.Audio.Media.DURATION), data, long(MediaStore.Audio.Media.SIZE),
            str(MediaStore.Audio.Media.YEAR), str(MediaStore.Audio.Media.GENRE), str(MediaStore.Audio.Media.TRACK),
            long(MediaStore.Audio.Media.DATE_MODIFIED),
        )
    }

    @JvmStatic
    fun getSongs(): List<Song> = querySongs(null, null)

    /** The recently added songs, newest first (MediaLoader type 0). */
    @JvmStatic
    fun loadPrimaryMedia(): List<Song> = querySongs(null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")

    /** Every song of the library (MediaLoader's other types). */
    @JvmStatic
    fun loadSecondaryMedia(): List<Song> = getSongs()

    /** The song with this id, or Song.EMPTY_SONG. */
    @JvmStatic
    fun getSongById(id: Long): Song =
        querySongs("${MediaStore.Audio.Media._ID} = ?", arrayOf(id.toString())).firstOrNull() ?: Song.EMPTY_SONG

    /** The songs of an album (type 1) or an artist (type 2). */
    @JvmStatic
    fun getSongsByType(type: Int, id: Long): List<Song> {
        val column = if (type == 1) MediaStore.Audio.Media.ALBUM_ID else MediaStore.Audio.Media.ARTIST_ID
        return querySongs("$column = ?", arrayOf(id.toString()))
    }

    /** The songs directly inside a folder. */
    @JvmStatic
    fun getSongsInFolder(path: String): List<Song> =
        querySongs("${MediaStore.Audio.Media.DATA} LIKE ?", arrayOf(path.trimEnd('/') + "/%"))
            .filter { File(it.data).parent == path.trimEnd('/') }

    @JvmStatic
    fun getGenreSongs(genreId: Long, sortOrder: String?): List<Song> {
        val ids = ArrayList<Long>()
        resolver.query(
            MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
            arrayOf(MediaStore.Audio.Genres.Members.AUDIO_ID), null, null, null
        )?.use { while (it.moveToNext()) ids.add(it.getLong(0)) }
        if (ids.isEmpty()) return emptyList()
        return querySongs("${MediaStore.Audio.Media._ID} IN (${ids.joinToString(",")})", null, sortOrder)
    }

    @JvmStatic
    fun getAlbums(): List<Album> = getSongs().groupBy { it.albumId }.map { (id, songs) ->
        Album(id, songs[0].album, songs[0].artistId, songs[0].artist, songs.size, songs[0].data)
    }

    @JvmStatic
    fun getArtists(): List<Artist> = getSongs().groupBy { it.artistId }.map { (id, songs) ->
        Artist(id, songs[0].artist, songs.map { it.albumId }.distinct().size, songs.size, songs[0].data)
    }

    @JvmStatic
    fun getGenres(): List<Genre> {
        val genres = ArrayList<Genre>()
        resolver.query(
            MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME), null, null, MediaStore.Audio.Genres.NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val count = getGenreSongs(id, null).size
                if (count > 0) genres.add(Genre(id, cursor.getString(1) ?: "", count))
            }
        }
        return genres
    }

    /** The queue's songs for a list of ids, local ids only. */
    @JvmStatic
    fun processList(list: List<*>): List<Song> = list.mapNotNull { (it as? Number)?.toLong() }
        .map { getSongById(it) }.filter { it.id != Song.EMPTY_SONG.id }

    /** The songs of these ids that are in the library. */
    @JvmStatic
    fun songIds(ids: List<Long>): List<Song> = ids.map { getSongById(it) }.filter { it.id != Song.EMPTY_SONG.id }

    /**
     * Deletes songs from the library, and their files when deleteFile: target is a song's Uri or
     * a list of songs. Returns how many were deleted.
     */
    @JvmStatic
    fun delete(activity: BaseActivity, target: Any, deleteFile: Boolean): Int {
        val songs = when (target) {
            is android.net.Uri -> listOf(getSongById(ContentUris.parseId(target)))
            is List<*> -> target.filterIsInstance<Song>()
            else -> emptyList()
        }.filter { it.id != Song.EMPTY_SONG.id }
        var deleted = 0
        for (song in songs) {
            if (deleteFile) File(song.data).delete()
            deleted += activity.contentResolver.delete(song.contentUri, null, null)
        }
        if (deleted > 0) activity.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
        return deleted
    }

    /**
     * After the user allowed changing a song the app may not write (request 257): deletes its
     * file through the media store and tells the library.
     */
    @JvmStatic
    fun handleWriteRequest(activity: BaseActivity, song: Song) {
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)
        activity.contentResolver.delete(uri, null, null)
        activity.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
    }
}
