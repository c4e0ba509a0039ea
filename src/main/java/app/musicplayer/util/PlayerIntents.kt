package app.musicplayer.util

import android.content.Intent

/** Builds the player command broadcast: action "remix.myplayer.cmd" with the command in "Control". */
object PlayerIntents {
    const val ACTION_CMD = "remix.myplayer.cmd"

    /** Commands in "Control", as the headset buttons send them. */
    const val PREV = 1
    const val TOGGLE = 2
    const val NEXT = 3

    @JvmStatic
    fun createIntent(control: Int, shuffle: Boolean): Intent =
        Intent(ACTION_CMD).putExtra("Control", control).putExtra("shuffle", shuffle)
}
