package music.scanning

import io.reactivex.functions.Action

/** Ends the selection once its songs went to a playlist. */
internal class RefreshAction(private val owner: ActivityOwner, private val kind: Int) : Action {
    override fun run() = ActivityOwner.reset(owner)
}
