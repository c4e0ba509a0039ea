package xb.musicplayer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import lrc.LrcLine

/** The lyric page: the song's lines, moved in time by the song's offset (ms). */
class LrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var offset = 0
        private set

    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setLrcRows(rows: List<LrcLine>?) {
        text = rows?.joinToString("\n") { it.content ?: "" }
    }
}
