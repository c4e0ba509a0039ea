package app.musicplayer.ui.activity

import music.scanning.ScanFolderChooser

/**
 * kind 0–4 toggles one switch each. Any other value opens the scan folder chooser.
 */
class PlayerSwitchAction(
    val activity: PlayerSettingActivity,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        // 0-4 切换对应开关的状态，其它情况打开ScanFolderChooser
        when (kind) {
            0 -> {
                // Inverts the current state, so two calls restore it.
                activity.binding.notifySwitch.let { switchButton ->
                    switchButton.setChecked(!switchButton.checked)
                }
            }
            1 -> {
                activity.binding.wireControlSwitch.let { switchButton ->
                    switchButton.setChecked(!switchButton.checked)
                }
            }
            2 -> {
                activity.binding.headsetAutoPlaySwitch.let { switchButton ->
                    switchButton.setChecked(!switchButton.checked)
                }
            }
            3 -> {
                activity.binding.soundEffectSwitch.let { switchButton ->
                    switchButton.setChecked(!switchButton.checked)
                }
            }
            4 -> {
                activity.binding.playSpeedSwitch.let { switchButton ->
                    switchButton.setChecked(!switchButton.checked)
                }
            }
            else -> {
                ScanFolderChooser(
                    activity,
                    PlayerSettingCallback(activity)
                ).showChooser()
            }
        }
        return Unit
    }
}
