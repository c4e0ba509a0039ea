/*
 * Draws a toggle switch on a Canvas and animates it between states. setChecked saves a copy of
 * viewState as beforeState and the new resting state as afterState, then starts a 300 ms animator
 * whose update listener moves viewState between them; onDraw paints viewState. onSizeChanged
 * derives the button's travel from the view size.
 */
package com.alledex.base.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import app.ui.desktoplyric.LyricColorAnimator
import preference.OnSwitchChangeListener

/**
 * The settings switch, drawn by hand: a track that fills with the checked colour, a check line and
 * a round button. A tap slides the button (LyricColorAnimator(this, 1) moves viewState from
 * beforeState to afterState); the listener is told only the new checked state.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), Checkable {
    /** What the switch shows at one moment. */
    class ViewState(var buttonX: Float = 0f, var checkStateColor: Int = 0, var checkedLineColor: Int = 0, var radius: Float = 0f) {
        fun copy() = ViewState(buttonX, checkStateColor, checkedLineColor, radius)
    }

    val stateNone = 0
    val stateSwitch = 1
    val stateSettle = 2
    val stateReset = 3
    val stateDrag = 4
    var animateState = stateNone
    var viewState: ViewState? = ViewState()
    var beforeState: ViewState? = null
    var afterState: ViewState? = null
    val argbEvaluator = ArgbEvaluator()
    var buttonMinX = 0f
    var buttonMaxX = 0f
    var maxRadius = 0f
    var uncheckColor = Color.LTGRAY
    var checkedColor = Color.rgb(0x51, 0xD3, 0x6A)
    var checkLineColor = Color.WHITE
    private var checked = false
    private var listener: OnSwitchChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300).apply {
        addUpdateListener(LyricColorAnimator(this@SwitchButton, 1))
    }

    init {
        isClickable = true
        // At density 2.0 the minimum is 96 x 56 pixels.
        minimumWidth = (48 * resources.displayMetrics.density).toInt()
        minimumHeight = (28 * resources.displayMetrics.density).toInt()
    }

    fun setOnCheckedChangeListener(listener: OnSwitchChangeListener?) {
        this.listener = listener
    }

    override fun isChecked() = checked

    override fun toggle() = setChecked(!checked)

    /** A change slides the button when the switch is laid out, and tells the listener. */
    override fun setChecked(checked: Boolean) {
        // Setting the same value returns early, so the listener hears only real changes.
        if (this.checked == checked) return
        this.checked = checked
        // Before the first layout width is 0, so the button jumps straight to its resting state
        // instead of animating.
        if (width > 0 && viewState != null) {
            // Cancelling first lets a quick second tap start from wherever the button currently
            // is, since beforeState copies the live viewState.
            animator.cancel()
            beforeState = viewState!!.copy()
            afterState = restingState()
            animateState = stateSwitch
            animator.start()
        } else {
            viewState = restingState()
            invalidate()
        }
        listener?.onSwitchChanged(checked)
    }

    /**
     * toggle runs before super.performClick, so any OnClickListener sees the new checked state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    /**
     * Checked rests at the right end with full radius; unchecked rests at the left with radius 0,
     * so no fill shows.
     */
    private fun restingState() = if (checked) ViewState(buttonMaxX, checkedColor, checkLineColor, maxRadius)
        else ViewState(buttonMinX, uncheckColor, 0, 0f)

    /** Its own size (its minimum, 48 x 28 dp) unless the layout gives it one. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize(minimumWidth, widthMeasureSpec), resolveSize(minimumHeight, heightMeasureSpec))

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // For a 112 x 56 px view, maxRadius is 28, so the button centre travels from x 28 to x 84.
        maxRadius = h / 2f
        buttonMinX = maxRadius
        buttonMaxX = w - maxRadius
        // A size change drops any running animation and snaps to the resting state for the new
        // size.
        animator.cancel()
        viewState = restingState()
    }

    override fun onDraw(canvas: Canvas) {
        val state = viewState ?: return
        paint.color = uncheckColor
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), maxRadius, maxRadius, paint)
        // inset shrinks the fill from the edges: radius 0 gives inset maxRadius, a zero-height
        // rect; full radius covers the whole track.
        val inset = maxRadius - state.radius
        paint.color = state.checkStateColor
        canvas.drawRoundRect(inset, inset, width - inset, height - inset, state.radius, state.radius, paint)
        paint.color = state.checkedLineColor
        canvas.drawRect(maxRadius * 0.9f, height * 0.35f, maxRadius * 1.05f, height * 0.65f, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(state.buttonX, maxRadius, maxRadius * 0.8f, paint)
    }
}
