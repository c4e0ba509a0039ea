package app.musicplayer.ui.activity

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import imagetarget.ImageTarget

internal class BitmapLoadListener(private val activity: LockScreenActivity) : com.bumptech.glide.request.e<Bitmap> {

    /**
     * A failed load falls back to the default cover.
     */
    override fun b(target: ImageTarget) {
        LockScreenActivity.applyCover(activity, activity.defaultCover.value)

    }

    override fun a(
        resource: Bitmap?,
        model: Any,
        dataSource: DataSource
    ) {
        // Success applies the loaded bitmap, which may be null.
        LockScreenActivity.applyCover(activity, resource)
    }
}
