package startup

/** Told whether the ad SDK started. */
interface SdkStartListener {
    fun onResult(result: Any?)
}
