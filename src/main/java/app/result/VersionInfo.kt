package app.result

/** The app's version. */
class VersionInfo(@JvmField val versionCode: Long, @JvmField val versionName: String)
