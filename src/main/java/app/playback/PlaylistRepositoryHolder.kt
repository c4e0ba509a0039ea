package app.playback

/** Holds the one PlaylistRepository, built on first use. */
class PlaylistRepositoryHolder(private val index: Int) {
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaylistRepository() }

    fun getInstance(): PlaylistRepository = repository
}
