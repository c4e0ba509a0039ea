package app.loading

/** A step of a playlist load chain: takes the previous result, gives the next. */
typealias SingleLoader = (Any?) -> Any?
