package layout

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.TextView

/** Once the hint text is laid out, shrinks it until it is no longer cut off (kind: which line). */
class TextLayoutListener(private val textView: TextView, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val layout = textView.layout ?: return
        if (layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0 && textView.textSize > 8f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * 0.9f)
        } else {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
