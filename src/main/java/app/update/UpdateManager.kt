package app.update

/** The update check's listener; errors are logged only while one is set. */
object UpdateManager {
    @JvmField
    var listener: Any? = null
}
