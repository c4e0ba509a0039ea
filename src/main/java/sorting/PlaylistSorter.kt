package sorting

import app.playback.PlaylistRepository

/** Holds the one PlaylistRepository, built on first use. */
class PlaylistSorter(private val index: Int) {
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaylistRepository() }

    fun getInstance(): PlaylistRepository = repository
}
