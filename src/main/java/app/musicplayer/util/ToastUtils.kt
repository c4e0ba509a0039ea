/*
 * Shows short toasts from literal text or a string resource, optionally formatted with arguments.
 * Every entry point ends in the text overload, which shows nothing when the context is null, so
 * callers may pass a context that is already gone.
 */
package app.musicplayer.util

import android.content.Context
import android.widget.Toast

/** Short toasts from a text or a string resource. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: String) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context?, resId: Int) {
        // The resource is resolved only after the null check, because getString needs a context;
        // with a null context nothing is looked up or shown.
        if (context != null) show(context, context.getString(resId))
    }

    @JvmStatic
    fun showToast(context: Context?, text: String) = show(context, text)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = show(context, resId)

    @JvmStatic
    fun showShort(context: Context?, text: String) = show(context, text)

    @JvmStatic
    fun showText(context: Context?, text: String) = show(context, text)

    @JvmStatic
    fun showToastText(context: Context?, text: String) = show(context, text)

    @JvmStatic
    fun showWithResId(context: Context?, text: String) = show(context, text)

    @JvmStatic
    fun showToastFormatted(context: Context?, resId: Int, vararg args: Any) {
        if (context != null) show(context, context.getString(resId, *args))
    }

    @JvmStatic
    fun showError(context: Context?, resId: Int, error: String) {
        // error fills the resource's format argument, as Callback and OneArgCallback do with
        // R.string.action_failed.
        if (context != null) show(context, context.getString(resId, error))
    }
}
