package xb.musicplayer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import lrc.LrcLine

/** The lyric page: the line sung at the playing position, moved in time by the song's offset (ms). */
class LrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var offset = 0
        private set
    private var rows: List<LrcLine> = emptyList()

    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setLrcRows(rows: List<LrcLine>?) {
        this.rows = rows ?: emptyList()
        seekTo(0)
    }

    /** Shows the last line that starts at or before progress, with its translation under it. */
    fun seekTo(progress: Int) {
        val row = rows.lastOrNull { it.time <= progress + offset } ?: rows.firstOrNull() ?: return
        text = listOfNotNull(row.content, row.translation).joinToString("\n")
    }
}
