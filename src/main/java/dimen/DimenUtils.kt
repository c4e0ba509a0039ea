/*
 * Converts dp to whole pixels; every overload calls dpToPx(context, dp), which falls back to
 * system resources when context is null.
 */
package dimen

import android.content.Context
import android.content.res.Resources

/** Converts density-independent pixels to pixels, with a context's density or the system's. */
object DimenUtils {
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int = dpToPx(null, dp)

    @JvmStatic
    fun contextDpToPx(context: Context?, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(null, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dpToPx(context, dp)
}
