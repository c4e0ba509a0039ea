/*
 * Applies album-art results to PlayerActivity's views, as a function object whose type, fixed at
 * construction, says what each value is. Type 0 treats the value as a Bitmap: it becomes the
 * player background and is passed on to activity.updatePalette. Any other type treats it as a
 * nullable Palette.Swatch and tints the controls, indicators, bottom bar and title bar from it. It
 * then animates the accent colour from the current theme accent to the swatch colour. Shared state
 * lives on the activity: colorAnimator is cancelled before it is replaced.
 */
package app.musicplayer.ui.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.palette.graphics.Palette
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import app.musicplayer.util.ColorUtil

class PlayerColorCallback(
    val type: Int,
    val activity: PlayerActivity
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {

            // Bitmap type
            0 -> {
                // An unchecked cast: a value that is not a Bitmap throws ClassCastException.
                val bmp = value as Bitmap
                val drawable: Drawable = BitmapDrawable(activity.resources, bmp)
                with(activity.binding) {
                    playerBackground.background = drawable
                }
                activity.updatePalette(bmp)
            }
            // Swatch Type
            else -> {
                // A null swatch passes this cast, and the let below then skips everything, leaving
                // all colours unchanged.
                value as Palette.Swatch?
                value?.let { color ->
                    with(activity.binding) {
                        playerControls.primaryButton.setColorFilter(color.rgb, PorterDuff.Mode.SRC_IN)
                        playerControls.secondaryButton.setColorFilter(color.rgb, PorterDuff.Mode.SRC_IN)
                        playerControls.accentBar.setBackgroundColor(color.rgb)
                        // Primary controls and the highlight indicator take the full swatch rgb.
                        // Secondary icons use adjustAlpha with 0.5f, the normal indicator 0.3f and
                        // the bottom bar background 0.1f.
                        bottomBar.startIcon.setColorFilter(ColorUtil.adjustAlpha(color.rgb, 0.5f), PorterDuff.Mode.SRC_IN)
                        bottomBar.endIcon.setColorFilter(ColorUtil.adjustAlpha(color.rgb, 0.5f), PorterDuff.Mode.SRC_IN)
                        playerControls.startButton.setColorFilter(ColorUtil.adjustAlpha(color.rgb, 0.5f), PorterDuff.Mode.SRC_IN)
                        playerControls.endButton.setColorFilter(ColorUtil.adjustAlpha(color.rgb, 0.5f), PorterDuff.Mode.SRC_IN)
                        activity.normalIndicator.setColor(ColorUtil.adjustAlpha(color.rgb, 0.3f))
                        activity.highLightIndicator.setColor(color.rgb)
                        activity.applyThemeColor(color.rgb)
                        bottomBar.container.setBackgroundColor(ColorUtil.adjustAlpha(color.rgb, 0.1f))
                        // The title bar uses the swatch's own titleTextColor and bodyTextColor,
                        // which Palette gives as readable text colours against that swatch.
                        titleBar.titleText.setTextColor(color.titleTextColor)
                        titleBar.subtitleText.setTextColor(color.bodyTextColor)
                        titleBar.startIcon.setColorFilter(color.titleTextColor, PorterDuff.Mode.SRC_IN)
                        titleBar.endIcon.setColorFilter(color.titleTextColor, PorterDuff.Mode.SRC_IN)
                    }

                    // Cancelling first stops an earlier animation from still writing colours while
                    // the new one runs.
                    activity.colorAnimator?.cancel()
                    // Passed as the default to resolveThemeColor for when colorAccent gives no
                    // value.
                    val defaultFabColor =
                        if (ThemeColors.isDarkTheme()) Color.WHITE else Color.BLACK
                    val currentAccentColor = ThemeUtil.resolveThemeColor(
                        activity,
                        R.attr.colorAccent,
                        defaultFabColor
                    )

                    // ArgbEvaluator blends each ARGB channel from the start colour to the swatch
                    // rgb.
                    activity.colorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        currentAccentColor,
                        color.rgb
                    )

                    activity.colorAnimator?.addUpdateListener(
                        ColorAnimatorListener(
                            currentAccentColor,
                            activity
                        )
                    )

                    // The animation runs for 1000 ms, reporting each frame to
                    // ColorAnimatorListener.
                    activity.colorAnimator?.setDuration(1000)?.start()
                }
            }
        }
    }
}
