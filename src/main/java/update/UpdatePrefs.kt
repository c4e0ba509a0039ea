package update

/** Set while the user asks for an update check by hand, so "ignore forever" does not stop it. */
object UpdatePrefs {
    @JvmField
    var ignoreUpdates = false
}
