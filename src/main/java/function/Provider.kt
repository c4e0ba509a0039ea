package function

/** Produces a value on demand. */
interface Provider : () -> Any?
