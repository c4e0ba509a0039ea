package xb.musicplayer.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text line that fades in each new text it is given. */
class LyricTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    fun setTextWithAnimation(resId: Int) = setTextWithAnimation(context.getString(resId))

    fun setTextWithAnimation(text: String) {
        if (this.text.toString() == text) return
        alpha = 0f
        this.text = text
        animate().alpha(1f).setDuration(300).start()
    }
}
