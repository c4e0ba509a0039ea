package preference

/** Told when a settings switch turns on or off. */
fun interface OnSwitchChangeListener {
    fun onSwitchChanged(checked: Boolean)
}
