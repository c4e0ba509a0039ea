package app.musicplayer.ui.activity

import io.reactivex.functions.Consumer

/** An Rx consumer over a Kotlin function (kind 6: the playlist names to the export list). */
class SubscribeConsumer(val kind: Int, val delegate: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        delegate(value)
    }
}
