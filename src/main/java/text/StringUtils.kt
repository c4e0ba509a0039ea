package text

object StringUtils {
    @JvmStatic
    fun join(first: String, second: String): String = first + second

    /** [origin] moved by [fraction] of the way from [start] to [end]. */
    @JvmStatic
    fun lerp(end: Float, start: Float, fraction: Float, origin: Float): Float = origin + (end - start) * fraction
}
