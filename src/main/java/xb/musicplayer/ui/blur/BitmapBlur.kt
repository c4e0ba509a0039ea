/*
 * Shrinks the bitmap to a quarter of each side, averages each pixel with eight neighbours r pixels
 * away, and returns the small blurred bitmap.
 */
package xb.musicplayer.ui.blur

import android.graphics.Bitmap

/** Blurs a bitmap with a box blur of the given radius (on a small copy, for speed). */
class BitmapBlur(private val source: Bitmap?) {
    fun blur(radius: Int): Bitmap? {
        val bitmap = source ?: return null
        val scale = 0.25f
        // Sides are at least 1, so a 3×2 bitmap still becomes 1×1.
        val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        val w = small.width
        val h = small.height
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // The radius shrinks with the image, e.g. 20 gives 5; anything under 8 gives 1.
        val r = (radius * scale).toInt().coerceAtLeast(1)
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var a = 0; var red = 0; var green = 0; var blue = 0; var n = 0
            // Offsets are -r, 0 and r on each axis, clamped to the edges, so n is always 9.
            for (dy in -r..r step r) for (dx in -r..r step r) {
                val px = pixels[(y + dy).coerceIn(0, h - 1) * w + (x + dx).coerceIn(0, w - 1)]
                a += px ushr 24; red += px shr 16 and 0xff; green += px shr 8 and 0xff; blue += px and 0xff; n++
            }
            out[y * w + x] = (a / n shl 24) or (red / n shl 16) or (green / n shl 8) or (blue / n)
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }
}
