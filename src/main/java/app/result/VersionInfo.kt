package app.result

/** The app's version: a = version code, b = version name. */
class VersionInfo(@JvmField val a: Long, @JvmField val b: String)
