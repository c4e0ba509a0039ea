package app.core

/** An entry of Registry.callbacks. */
interface Callback
