package app.musicplayer.ui.activity

import io.reactivex.functions.Function

/** An Rx map step over a Kotlin function (kind 3: the playlists to their names, for the export list). */
class MapFunction(val kind: Int, val delegate: (Any?) -> Any?) : Function<Any, Any> {
    override fun apply(value: Any): Any = delegate(value)!!
}
