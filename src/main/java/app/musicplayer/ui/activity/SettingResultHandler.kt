/*
 * Turns a background load's result into what the setting screen shows. Kind 0 lists the items in a
 * dialog whose pick goes to SettingDialogCallback kind 7. Kind 1 lists a map's keys, all
 * pre-checked, for BlacklistCallback kind 4. Any other kind treats the value as a Throwable and
 * shows its text in a toast.
 */
package app.musicplayer.ui.activity

import app.ui.theme.ThemeUtil
import app.musicplayer.util.ToastUtils

class SettingResultHandler(val activity: SettingActivity, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val list = value as List<*>?
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886350)
                builder.negativeText(2131886331)
                // The value must be a non-null list; a null value throws here.
                builder.items(list!!)
                builder.itemsCallback(SettingDialogCallback(activity, 7))
                builder.show()
            }
            1 -> {
                val map = value as Map<*, *>?
                if (map != null && !map.isEmpty()) {
                    // All entries start out selected
                    val list = ArrayList<Int>()
                    val size = map.size
                    for (i in 0 until size) {
                        list.add(i)
                    }
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.title(2131886346)
                    builder.positiveText(2131886344)
                    builder.items(map.keys)
                    // The indices run from 0 to size minus 1, so a map with three entries starts
                    // with [0, 1, 2] checked.
                    val indices = list.toTypedArray()
                    val callback = BlacklistCallback(activity, map, 4)
                    builder.itemsCallbackMultiChoice(indices, callback)
                    builder.show()
                } else {
                    // A null or empty map shows a formatted message instead of a dialog.
                    ToastUtils.show(activity, activity.getString(2131886480, activity.getString(2131886698)))
                }
            }
            else -> {
                val e = value as Throwable
                // toString gives the exception class and its message.
                ToastUtils.show(activity, activity.getString(2131886480, e.toString()))
            }
        }
        return Unit
    }
}
