package app.musicplayer.util

import android.graphics.Color
import androidx.core.content.ContextCompat
import app.ui.theme.ThemeUtil
import core.AppContextHolder

/** Colour helpers: alpha, darkness, and colours from resources. */
object ColorUtil {
    @JvmStatic
    fun adjustAlpha(color: Int, factor: Float): Int = ThemeUtil.scaleAlpha(color, factor)

    @JvmStatic
    fun withAlphaScaled(color: Int, factor: Float): Int = ThemeUtil.scaleAlpha(color, factor)

    /** The colour with its alpha set to the given fraction of 255. */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color))

    @JvmStatic
    fun isColorDark(color: Int): Boolean = ThemeUtil.isDarkColor(color)

    @JvmStatic
    fun isDarkColor(color: Int): Boolean = ThemeUtil.isDarkColor(color)

    @JvmStatic
    fun isColorLight(color: Int): Boolean = !ThemeUtil.isDarkColor(color)

    /** A text colour this light needs a dark background to stay readable. */
    @JvmStatic
    fun needsLightFallback(color: Int): Boolean = !ThemeUtil.isDarkColor(color)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContextHolder.getContext(), resId)

    @JvmStatic
    fun getColorRes(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun resolveColor(resId: Int): Int = getColor(resId)
}
