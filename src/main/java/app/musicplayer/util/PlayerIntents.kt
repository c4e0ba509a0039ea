package app.musicplayer.util

import android.content.Intent

/** Builds the player command broadcast: action "remix.myplayer.cmd" with the command in "Control". */
object PlayerIntents {
    const val ACTION_CMD = "remix.myplayer.cmd"

    @JvmStatic
    fun createIntent(control: Int, shuffle: Boolean): Intent =
        Intent(ACTION_CMD).putExtra("Control", control).putExtra("shuffle", shuffle)
}
