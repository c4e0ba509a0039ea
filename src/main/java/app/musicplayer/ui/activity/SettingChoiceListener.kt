/*
 * Handles picks from the setting screen's single-choice lists, and also serves as an accessibility
 * command that moves a side sheet. For list kinds, the picked index is compared with offset, and
 * the "Setting" preference is written only when they differ, with the player background at index 2
 * as the one exception. Two public constructors reach the private one: one for SettingActivity
 * lists, and one that fixes kind 4 for a SideSheetBehavior, where offset is the state to set.
 */
package app.musicplayer.ui.activity

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.prefs.SharedPrefs
import navigation.ActivityNavigator
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.sidesheet.SideSheetBehavior

class SettingChoiceListener private constructor(val kind: Int, val offset: Int, val target: Any) :
    MaterialDialog.ListCallback, AccessibilityViewCommand {
    /**
     * The argument order differs from the primary constructor: offset comes first and kind comes
     * last.
     */
    constructor(offset: Int, activity: SettingActivity, kind: Int) : this(kind, offset, activity)

    constructor(target: SideSheetBehavior<*>, offset: Int) : this(4, offset, target)

    override fun onSelection(dialog: MaterialDialog, itemView: View?, index: Int, sequence: CharSequence?) {
        when (kind) {
            0 -> {
                val activity = target as SettingActivity
                if (offset != index) {
                    SharedPrefs.putInt(activity, "Setting", "bottom_of_now_playing_screen", index)
                }
            }
            1 -> {
                val activity = target as SettingActivity
                if (offset != index) {
                    activity.coverSettingChanged = true
                    SharedPrefs.putInt(activity, "Setting", "album_cover_download_source", index)
                    // Index 0 gets one label, and every other index gets the second.
                    activity.binding.coverSourceText.setText(if (index == 0) 2131886380 else 2131886381)
                }
            }
            2 -> {
                val activity = target as SettingActivity
                // Index 2 is saved and opens the player even when it is already selected, so the
                // player can be reopened from the list.
                if (offset != index || index == 2) {
                    SharedPrefs.putInt(activity, "Setting", "player_background", index)
                    activity.refreshPlayerBackground()
                    if (index == 2) {
                        ActivityNavigator.openPlayer(activity)
                    }
                }
            }
            else -> {
                val activity = target as SettingActivity
                if (index != offset) {
                    // The theme is stored as a string, not as an index; themeChanged is set before
                    // recreate, which rebuilds the activity under the new theme.
                    SharedPrefs.putString(activity, "Setting", "dark_theme", (when (index) {
                        0 -> "always_off"
                        1 -> "always_on"
                        else -> "follow_system"
                    }))
                    activity.themeChanged = true
                    activity.recreate()
                }
            }
        }
    }

    /**
     * Expects the target passed for kind 4: it moves the side sheet to the state held in offset
     * and reports the command as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (target as SideSheetBehavior<*>).state = offset
        return true
    }
}
