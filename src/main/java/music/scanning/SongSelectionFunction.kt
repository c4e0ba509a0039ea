package music.scanning

import choice.MultiChoice
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList

/** Adds the selection's song ids to the playlist picked at index which of the owner's playlists. */
internal class SongSelectionFunction(val owner: MultiChoice, val songs: List<Song>, val which: Int) : (Any?) -> Any? {
    override fun invoke(ids: Any?): Any? {
        val target = owner.playlists[which] as PlayList
        return owner.repository.addAudioIdsToPlaylist(ids as List<*>, target.id)
    }
}
