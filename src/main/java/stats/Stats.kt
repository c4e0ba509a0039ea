package stats

import app.core.Registry

/** The library screens' log: the app's log under a tag. */
object Stats {
    @JvmStatic
    fun tag(tag: String) = Registry.stats.setTag(tag)

    @JvmStatic
    fun reset() = Registry.stats.setTag("Registry")

    @JvmStatic
    fun report(error: Throwable) = Registry.stats.report(error)
}
