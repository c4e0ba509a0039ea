/*
 * Shows the activity's dialog first, then saves the playlist's custom sort in a coroutine on the
 * IO dispatcher, so the click thread never waits on the save.
 */
package app.musicplayer.ui.activity

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import xb.musicplayer.db.room.model.PlayList

class CustomSortClickListener(
    val activity: CustomSortActivity,
    val playList: PlayList
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.dialog.value.show()
        activity.launch(Dispatchers.IO) {
            activity.saveCustomSort(playList)
        }
    }
}
