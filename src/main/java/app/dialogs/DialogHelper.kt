package app.dialogs

import android.app.Activity
import android.content.Context
import app.ui.theme.ThemeUtil
import com.afollestad.materialdialogs.MaterialDialog

/** Builders for the app's themed dialogs. */
object DialogHelper {
    @JvmStatic
    fun init(context: Context): MaterialDialog.Builder = ThemeUtil.createThemedDialog(context)

    /** An indeterminate progress dialog with a message, which the user can't cancel. */
    @JvmStatic
    fun progressBuilder(activity: Activity, content: String): MaterialDialog.Builder =
        ThemeUtil.createThemedDialog(activity).content(content).progress(true, 0).cancelable(false)
}
