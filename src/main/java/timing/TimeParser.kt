package timing

/** Reads an LRC time tag such as "01:02.34" into milliseconds. */
object TimeParser {
    @JvmStatic
    fun parseTime(tag: String): Int {
        val parts = tag.trim().split(":")
        require(parts.size == 2) { "not a time tag: $tag" }
        val minutes = parts[0].toInt()
        val seconds = parts[1].toDouble()
        return (minutes * 60_000 + seconds * 1000).toInt()
    }
}
