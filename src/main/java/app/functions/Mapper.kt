package app.functions

/** A step of an Rx chain, as DelegatingFunction runs it. */
typealias Mapper = (Any?) -> Any?
