package music.scanning

import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList

/** Adds the selected songs to the playlist picked at index which, from the loaded playlists. */
internal class SongSelectionFunction(val owner: ActivityOwner, val songs: List<Song>, val which: Int) : (Any?) -> Any? {
    override fun invoke(playlists: Any?): Any? {
        val target = (playlists as List<*>)[which] as PlayList
        return owner.repository.addAudioIdsToPlaylist(songs.map { it.id }, target.id)
    }
}
