package settings

/** App-wide state: how many of the app's activities are started now. */
object AppSettings {
    @JvmField
    var foregroundActivityCount = 0
}
