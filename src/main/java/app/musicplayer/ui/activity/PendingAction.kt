package app.musicplayer.ui.activity

/** A step that waits for an Rx result and hands it to the action it wraps. */
class PendingAction(private val action: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = action(result)
}
