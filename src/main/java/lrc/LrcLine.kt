package lrc

/** One timed lyric line: its time tag, start and length in ms, text and translation. */
class LrcLine() : Comparable<LrcLine> {
    var timeStr: String = ""
    var time: Int = 0
    var totalTime: Int = 0
    var content: String? = null
    var translation: String? = null

    constructor(timeStr: String, time: Int, content: String) : this() {
        this.timeStr = timeStr
        this.time = time
        this.content = content
    }

    override fun compareTo(other: LrcLine): Int = time - other.time
}
