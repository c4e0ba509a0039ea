package sleeptimer

/** What is left of the sleep timer, in ms; 0 when none runs. */
object SleepTimerState {
    @JvmStatic
    @Volatile
    var remainingTime: Long = 0
}
