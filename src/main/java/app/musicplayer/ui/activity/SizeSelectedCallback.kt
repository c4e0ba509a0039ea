package app.musicplayer.ui.activity

import app.playback.PlaylistRepository
import app.playback.SortOrderSingleMapper

/**
 * Kind 3: a minimum file size was chosen in the player settings; saves it. Kind 0: a playlist
 * was loaded for the songs screen; gives its songs in the saved order.
 */
class SizeSelectedCallback(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        3 -> ScanSizeSelector(target as PlayerSettingActivity, value as Int).invoke()
        else -> SortOrderSingleMapper(target as ChildHolderActivity, false, PlaylistRepository.getInstance()).invoke(value)
    }
}
