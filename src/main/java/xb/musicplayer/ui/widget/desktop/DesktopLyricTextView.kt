package xb.musicplayer.ui.widget.desktop

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import lrc.LrcLine

/** The desktop lyric's current line; highlightProgress is the sung share of it, 0 to 1. */
class DesktopLyricTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var highlightProgress = 0f

    fun setLrcRow(row: LrcLine) {
        text = row.content
        highlightProgress = 0f
    }
}
