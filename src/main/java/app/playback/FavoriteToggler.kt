package app.playback

import app.functions.Mapper

class FavoriteToggler(private val owner: PlaylistRepository, private val id: Long) : Mapper {
    override fun invoke(o: Any?): Any? {
        val liked = o as Boolean
        val owner = owner
        val songId = id
        // Both branches target defaultId. true goes through addSongsToPlaylist, false
        // through addAudioIdsToPlaylist.
        return if (liked) {
            val owner2 = owner
            val value = owner2.defaultId
            owner2.addSongsToPlaylist(arrayListOf(songId), value)
        } else {
            return owner.addAudioIdsToPlaylist(arrayListOf(songId), owner.defaultId)
        }
    }
}
