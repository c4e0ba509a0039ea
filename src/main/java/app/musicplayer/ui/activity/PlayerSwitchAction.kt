/*
 * Maps a kind code to one action on PlayerSettingActivity each time it is invoked. Kinds 0 through
 * 4 each flip one switch in the activity's binding to the opposite of its current checked state.
 * Any other value opens a folder chooser whose result goes to a PlayerSettingCallback for the same
 * activity.
 */
package app.musicplayer.ui.activity

import music.scanning.ScanFolderChooser

class PlayerSwitchAction(
    val activity: PlayerSettingActivity,
    val kind: Int,
) : function.Provider {
    override fun invoke(): Any {
        // 0-4 切换对应开关的状态，其它情况打开ScanFolderChooser
        when (kind) {
            0 -> {
                // The new state is read from the switch itself, so two calls in a row bring it
                // back to where it started.
                activity.binding.desktopLyricSwitchBottom.let { switchButton ->
                    switchButton.setChecked(!switchButton.isChecked)
                }
            }
            1 -> {
                activity.binding.statusBarLyricSwitchBottom.let { switchButton ->
                    switchButton.setChecked(!switchButton.isChecked)
                }
            }
            2 -> {
                activity.binding.shakeSwitchBottom.let { switchButton ->
                    switchButton.setChecked(!switchButton.isChecked)
                }
            }
            3 -> {
                activity.binding.showDisplaynameSwitchBottom.let { switchButton ->
                    switchButton.setChecked(!switchButton.isChecked)
                }
            }
            4 -> {
                activity.binding.forceSortSwitchBottom.let { switchButton ->
                    switchButton.setChecked(!switchButton.isChecked)
                }
            }
            else -> {
                // A new chooser is built on every call and uses the activity as both context and
                // callback owner.
                ScanFolderChooser(
                    activity,
                    PlayerSettingCallback(activity)
                ).showChooser()
            }
        }
        // Unit is returned for every kind, so the result carries no information.
        return Unit
    }
}
