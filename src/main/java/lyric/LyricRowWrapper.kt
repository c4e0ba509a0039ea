package lyric

import lrc.LrcLine

/** The lyric lines shown now: the current line and the line after it (or its translation). */
class LyricRowWrapper(val lineOne: LrcLine, val lineTwo: LrcLine?) {
    companion object {
        /** The song has no lyrics. */
        @JvmField
        val NO_LYRICS = LyricRowWrapper(LrcLine("", 0, ""), null)

        /** Nothing to show between lines. */
        @JvmField
        val BLANK = LyricRowWrapper(LrcLine("", 0, ""), null)
    }
}
