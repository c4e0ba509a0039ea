package xb.musicplayer.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list with a scroll handle on its right edge, coloured by the theme. */
class FastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bubbleColor = 0
    private var bubbleTextColor = 0

    fun setHandleColor(color: Int) {
        handlePaint.color = color
        invalidate()
    }

    fun setBubbleColor(color: Int) {
        bubbleColor = color
        invalidate()
    }

    fun setBubbleTextColor(color: Int) {
        bubbleTextColor = color
        invalidate()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        val range = computeVerticalScrollRange()
        val extent = computeVerticalScrollExtent()
        if (range <= extent || handlePaint.color == 0) return
        val handleHeight = height * extent / range
        val top = (height - handleHeight) * computeVerticalScrollOffset() / (range - extent).toFloat()
        canvas.drawRect(width - 8f * resources.displayMetrics.density, top, width.toFloat(), top + handleHeight, handlePaint)
    }
}
