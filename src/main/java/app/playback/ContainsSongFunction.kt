/*
 * Predicate that is true when a PlayList's audio ids contain the audio id fixed at construction.
 */
package app.playback

import xb.musicplayer.db.room.model.PlayList

class ContainsSongFunction(
    private val audioId: Long
) : (Any?) -> Boolean {
    override operator fun invoke(it: Any?): Boolean {
        return (it as PlayList).audioIds.contains(audioId)
    }
}
