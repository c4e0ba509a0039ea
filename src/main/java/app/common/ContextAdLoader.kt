package app.common

/** The line separator that readStreamToString puts between lines. */
object ContextAdLoader {
    val lineSeparator: String = System.lineSeparator()
}
