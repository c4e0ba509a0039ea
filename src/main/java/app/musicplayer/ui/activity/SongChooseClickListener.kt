/*
 * Click listener for SongChooseActivity. Both branches forward the click unchanged to the
 * activity's onClick, so the mode value does not change what happens.
 */
package app.musicplayer.ui.activity

import android.view.View

class SongChooseClickListener(
    private val activity: SongChooseActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.onClick(view)
            }
            else -> {
                activity.onClick(view)
            }
        }
    }
}
