package xb.musicplayer.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import fastscroll.SectionIndexer

/**
 * A list with a scroll handle on its right edge, coloured by the theme. While it scrolls, an adapter
 * that is a SectionIndexer gets a bubble beside the handle with the section of the top row.
 */
class FastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bubbleColor = 0
    private var bubbleTextColor = 0
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)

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
        val density = resources.displayMetrics.density
        canvas.drawRect(width - 8f * density, top, width.toFloat(), top + handleHeight, handlePaint)
        // The section is named only while the list scrolls, not on every draw.
        if (scrollState == SCROLL_STATE_IDLE) return
        val section = getChildAt(0)?.let { (adapter as? SectionIndexer)?.getSectionName(getChildAdapterPosition(it)) }
        if (section.isNullOrEmpty()) return
        val radius = 24f * density
        val centerY = (top + handleHeight / 2f).coerceIn(radius, height - radius)
        bubblePaint.color = bubbleColor
        canvas.drawCircle(width - 16f * density - radius, centerY, radius, bubblePaint)
        bubblePaint.color = bubbleTextColor
        bubblePaint.textSize = radius
        bubblePaint.textAlign = Paint.Align.CENTER
        canvas.drawText(section, width - 16f * density - radius, centerY + radius / 3, bubblePaint)
    }
}
