package app.playback

import app.functions.Mapper

class FavoriteToggler(private val owner: PlaylistRepository, private val id: Long) : Mapper {
    override fun invoke(o: Any?): Any? {
        val liked = o as Boolean
        // Both branches target defaultId. true goes through removeSongsFromPlaylist, false
        // through addAudioIdsToPlaylist.
        return if (liked) {
            owner.removeSongsFromPlaylist(arrayListOf(id), owner.defaultId)
        } else {
            owner.addAudioIdsToPlaylist(arrayListOf(id), owner.defaultId)
        }
    }
}
