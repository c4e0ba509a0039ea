package music.scanning

import choice.MultiChoice
import io.reactivex.functions.Action

/** Ends the selection once its songs went to a playlist. */
internal class RefreshAction(private val owner: MultiChoice, private val kind: Int) : Action {
    override fun run() = MultiChoice.reset(owner)
}
