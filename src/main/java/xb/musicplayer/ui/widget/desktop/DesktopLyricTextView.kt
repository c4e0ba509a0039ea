package xb.musicplayer.ui.widget.desktop

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import app.ui.desktoplyric.LyricColorAnimator
import lrc.LrcLine

/**
 * The desktop lyric's current line; highlightProgress is the sung share of it, 0 to 1, run over the
 * line's length by LyricColorAnimator(0). The sung part is drawn in the text colour, the rest faded.
 */
class DesktopLyricTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var highlightProgress = 0f
    private var row: LrcLine? = null
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        addUpdateListener(LyricColorAnimator(this@DesktopLyricTextView, 0))
    }

    /** The same line sent again keeps its highlight running; a new line starts it from 0. */
    fun setLrcRow(row: LrcLine) {
        text = row.content
        if (row === this.row) return
        this.row = row
        animator.cancel()
        highlightProgress = 0f
        animator.duration = row.totalTime.coerceAtLeast(0).toLong()
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        val line = layout ?: return super.onDraw(canvas)
        val left = compoundPaddingLeft + line.getLineLeft(0)
        val split = left + (line.getLineRight(0) - line.getLineLeft(0)) * highlightProgress
        canvas.save()
        canvas.clipRect(scrollX.toFloat(), 0f, split, height.toFloat())
        super.onDraw(canvas)
        canvas.restore()
        canvas.saveLayerAlpha(split, 0f, (scrollX + width).toFloat(), height.toFloat(), 110)
        super.onDraw(canvas)
        canvas.restore()
    }
}
