package music.scanning

import app.functions.Mapper
import choice.MultiChoice
import io.reactivex.Single

/**
 * Kind 0 resolves the selection's songs (from their ids) and counts them, 1 wraps id lookup in a Single that runs when subscribed, and
 * others reload playlists.
 */
internal class ListHandler(val owner: MultiChoice, val kind: Int) : Mapper {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(r: Any?): Any? {
        when (this.kind) {
            0 -> return this.owner.repository.resolveSongsFrom(r as List<Long>).map { it.size }
            1 -> return Single.fromCallable(SongListBuilder(r as List<Any>, 0))
            else -> return owner.loadPlaylists()
        }
    }
}
