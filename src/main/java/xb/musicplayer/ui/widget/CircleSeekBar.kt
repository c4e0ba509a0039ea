/*
 * Draws a grey ring with a primary-coloured arc for progress out of max, and turns each press or
 * drag into a progress value from the touch's angle around the centre, passing it to the listener
 * as a user change.
 */
package xb.musicplayer.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.theme.ThemeColors
import app.ui.toolbar.SeekBarChangeListener
import kotlin.math.atan2
import kotlin.math.min

/** The sleep timer's round seek bar: seconds up to max, chosen by dragging around the circle. */
class CircleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * 120 * 60 gives 7200 by default.
     */
    var max = 120 * 60
    var progress = 0
        private set
    private var listener: SeekBarChangeListener? = null
    private val stroke = 8 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = ThemeColors.primaryColor() }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, max)
        invalidate()
    }

    fun setOnSeekBarChangeListener(listener: SeekBarChangeListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is a full stroke short of half the smaller side, so the ring, which straddles
        // its radius, stays inside the view.
        val radius = min(width, height) / 2f - stroke
        val box = RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(box, track)
        canvas.drawArc(box, -90f, 360f * progress / max, false, arc)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isClickable) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // Clockwise from the top: 0 at twelve o'clock, max just before it.
            val degrees = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
            // Example: a touch straight right of the centre gives 90 degrees, a quarter of 7200,
            // so 1800; straight left gives -90, wrapped to 270, so 5400.
            setProgress((((degrees + 360) % 360) / 360 * max).toInt())
            listener?.onProgressChanged(progress, true)
        }
        return true
    }
}
