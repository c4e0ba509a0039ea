package xb.musicplayer.misc.menu

import io.reactivex.functions.Consumer

/** Hands a song-menu result or error to its action. */
class MenuConsumer(private val kind: Int, private val action: MenuResultAction) : Consumer<Any> {
    override fun accept(value: Any) = action.invoke(value)
}
