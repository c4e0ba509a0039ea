package function

/** Produces a value on demand. */
interface Provider : () -> Any?

/** Produces a value of type T on demand, as a lazy initializer. */
typealias Producer<T> = () -> T
