package state

/** Today's time in the app, in ms, restored from storage when the tracker is made. */
class DurationTracker {
    var dayTotalMs = 0L
}
