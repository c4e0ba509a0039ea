package playback

/** In-memory lyric cache handed out by LyricsHelper.createLrcCache. */
class LrcCache
