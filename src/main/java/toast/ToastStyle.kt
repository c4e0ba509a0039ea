package toast

import android.graphics.Typeface
import android.widget.Toast

/** How the app's styled toasts look and stack; -1 leaves gravity or an offset at the toast's own. */
object ToastStyle {
    @JvmField var typeface: Typeface? = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
    @JvmField var tintIcon = true
    @JvmField var textSize = 16f
    @JvmField var stackToasts = true
    @JvmField var lastToast: Toast? = null
    @JvmField var gravity = -1
    @JvmField var xOffset = -1
    @JvmField var yOffset = -1
}
