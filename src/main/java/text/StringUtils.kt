package text

object StringUtils {
    @JvmStatic
    fun join(first: String, second: String): String = first + second
}
