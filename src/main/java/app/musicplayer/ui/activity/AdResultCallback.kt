package app.musicplayer.ui.activity

/**
 * The start-up ad check's answer. Kind 1: the main screen goes on with its deferred task. Any
 * other kind hands the answer to the callback it wraps.
 */
class AdResultCallback(private val kind: Int, private val target: Any) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            1 -> MainActivityTask(target as MainActivity, 1).invoke()
            else -> (target as (Boolean) -> Unit).invoke(ready)
        }
    }
}
