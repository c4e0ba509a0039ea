/*
 * Applies a fixed list of song ids, chosen at construction, to data arriving through a stream. One
 * branch builds a PlaylistExporter from those songs, resolved through MediaRepository, and the
 * incoming playlists. The other adds the ids to a playlist, writes the playlist back through the
 * DAO, and returns how many ids were added.
 */
package app.playback

import app.db.PlayListDao
import app.musicplayer.util.MediaRepository
import xb.musicplayer.db.room.model.PlayList

// Several functions share this class; classId picks which body runs.
class PlaylistUpdateFunction(
    private val songs: List<Long>,
    private val owner: PlaylistRepository,
    private val classId: Int
) : (Any?) -> Any? {

    override operator fun invoke(it: Any?): Any {
        val i: Int
        when (classId) {
            0 -> {
                val playlists = it as List<PlayList>
                return PlaylistExporter(songs.map { MediaRepository.getSongById(it) }, playlists, owner)
            }
            else -> {
                val playlistWithSongs = it as PlayList
                val size = playlistWithSongs.getAudioIds().size
                playlistWithSongs.getAudioIds().addAll(songs)
                // Counts growth rather than songs.size, so ids the collection rejects as already
                // present are not counted; for example 3 ids before and 5 after gives 2.
                val totalinserts = playlistWithSongs.getAudioIds().size - size
                (owner.database.playListDao() as PlayListDao).update(playlistWithSongs)
                i = totalinserts
            }
        }
        return i
    }
}
