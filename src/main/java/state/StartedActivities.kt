package state

/** App-wide state: how many of the app's activities are started now. */
object StartedActivities {
    @JvmField
    var foregroundActivityCount = 0
}
