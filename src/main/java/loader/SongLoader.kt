package loader

import app.lyric.LyricsHelper
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lrc.LrcLine
import lyric.LyricRowWrapper
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.service.MusicService

/** Reads a song's lyrics in the background and answers the line at the service's playing position. */
class SongLoader(private val service: MusicService) {
    var disposable: Disposable? = null
    @Volatile
    private var rows: List<LrcLine> = emptyList()

    fun load(song: Song) {
        disposable?.dispose()
        rows = emptyList()
        disposable = Single.fromCallable { LyricsHelper.readLrcFile(song) }
            .subscribeOn(Schedulers.io())
            .subscribe({ rows = it }, { rows = emptyList() })
    }

    /** The line sung now and the one after it; NO_LYRICS for a song without lyrics. */
    val lyricRow: LyricRowWrapper
        get() {
            val lines = rows
            if (lines.isEmpty()) return LyricRowWrapper.NO_LYRICS
            val progress = service.getProgress()
            val index = maxOf(0, lines.indexOfLast { it.time <= progress })
            return LyricRowWrapper(lines[index], lines.getOrNull(index + 1) ?: LrcLine("", 0, ""))
        }
}
