package app.ui.toolbar

/** Told when a (circular) seek bar moves; a listener overrides what it needs. */
interface SeekBarChangeListener {
    fun onProgressChanged(progress: Int, fromUser: Boolean) {}
}
