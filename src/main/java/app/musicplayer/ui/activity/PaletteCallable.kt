/*
 * Prepares lock screen artwork. It copies the given bitmap, or the default cover when none is
 * given, and stores the copy and a blurred version on the activity. It returns a Palette built
 * from the copy, or null when no copy can be used.
 */
package app.musicplayer.ui.activity

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import java.util.concurrent.Callable
import xb.musicplayer.ui.blur.BitmapBlur

internal class PaletteCallable(
    private val activity: LockScreenActivity,
    private val bitmap: Bitmap?
) : Callable<Palette?> {
    override fun call(): Palette? {
        // Throws NullPointerException if both the argument and the default cover are null.
        val source = (bitmap ?: activity.defaultCover.value)!!
        if (activity.isFinishing) return null
        val copy: Bitmap? = if (!source.isRecycled) {
            val config: Bitmap.Config = source.config
            try {
                source.copy(config, false)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        // This is written even when the copy is null, so a failed or skipped copy clears the
        // previous source bitmap.
        activity.sourceBitmap = copy
        if (copy != null && !copy.isRecycled) {
            activity.blurredBitmap = BitmapBlur(activity.sourceBitmap).blur(40)
            val current = activity.sourceBitmap
            if (current != null) {
                return Palette.from(current).generate()
            }
        }
        return null
    }
}
