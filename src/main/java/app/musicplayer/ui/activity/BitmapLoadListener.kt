/*
 * Glide listener for the lock screen cover: a loaded bitmap goes to LockScreenActivity.applyCover,
 * and on failure the activity's default cover goes there instead.
 */
package app.musicplayer.ui.activity

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class BitmapLoadListener(private val activity: LockScreenActivity) : RequestListener<Bitmap> {

    /**
     * Returning true marks the failure as handled, so Glide does not pass it on to the target and
     * only the default cover is applied.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        LockScreenActivity.applyCover(activity, activity.defaultCover.value)
        return true
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        LockScreenActivity.applyCover(activity, resource)
        return true
    }
}
