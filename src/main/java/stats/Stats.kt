package stats

import app.core.Registry

/** The library screens' log: the app's log under a tag. */
object Stats {
    @JvmStatic
    fun tag(tag: String) = Registry.log.setTag(tag)

    @JvmStatic
    fun reset() = Registry.log.setTag("Registry")

    @JvmStatic
    fun report(error: Throwable) = Registry.log.report(error)
}
