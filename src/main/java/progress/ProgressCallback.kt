package progress

/** Told of a value on a progress chain. */
fun interface ProgressCallback {
    fun invoke(value: Any?)
}
