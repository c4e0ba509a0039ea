/*
 * Drives two kinds of view animation from one ValueAnimator update callback, picked by kind. Kind
 * 0 copies the animated value into a DesktopLyricTextView's highlight progress and redraws it. Any
 * other kind treats the target as a SwitchButton. Depending on its animateState, it either moves
 * viewState between beforeState and afterState or derives colours and radius from the button's
 * position. The animator must produce Float values, because every branch casts animatedValue to
 * Float.
 */
package app.ui.desktoplyric

import android.animation.ValueAnimator
import android.view.View

import com.alledex.base.views.SwitchButton

import text.StringUtils
import xb.musicplayer.ui.widget.desktop.DesktopLyricTextView

/**
 * target must match kind: a DesktopLyricTextView for 0 and a SwitchButton for anything else.
 * Otherwise the cast in onAnimationUpdate throws ClassCastException.
 */
class LyricColorAnimator(val target:View,val kind:Int): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when(kind){
            0 -> {
                // animation is forced non-null, so a null update throws NullPointerException
                // instead of skipping the frame.
                val v = animation!!.animatedValue as Float
                val t = target as DesktopLyricTextView
                t.highlightProgress = v
                t.invalidate()
            }
            else -> {
                val v = animation!!.animatedValue as Float
                val t=target as SwitchButton
                // The settle, reset and drag branches run the same interpolation of line colour,
                // radius and check colour from beforeState to afterState by v. viewState,
                // beforeState and afterState must all be set by then.
                if (t.animateState == t.stateSettle) {
                    t.viewState!!.checkedLineColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkedLineColor, t.afterState!!.checkedLineColor) as Int
                    t.viewState!!.radius = StringUtils.lerp(t.afterState!!.radius, t.beforeState!!.radius,  v, t.beforeState!!.radius)
                    if (t.animateState != t.stateDrag) {
                        t.viewState!!.buttonX = StringUtils.lerp(t.afterState!!.buttonX, t.beforeState!!.buttonX, v, t.beforeState!!.buttonX)
                    }
                    t.viewState!!.checkStateColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkStateColor, t.afterState!!.checkStateColor) as Int
                } else if (t.animateState == t.stateReset) {
                    t.viewState!!.checkedLineColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkedLineColor, t.afterState!!.checkedLineColor) as Int
                    t.viewState!!.radius = StringUtils.lerp(t.afterState!!.radius, t.beforeState!!.radius, v, t.beforeState!!.radius)
                    if (t.animateState != t.stateDrag) {
                        t.viewState!!.buttonX = StringUtils.lerp(t.afterState!!.buttonX, t.beforeState!!.buttonX, v, t.beforeState!!.buttonX)
                    }
                    t.viewState!!.checkStateColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkStateColor, t.afterState!!.checkStateColor) as Int
                } else if (t.animateState == t.stateDrag) {
                    t.viewState!!.checkedLineColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkedLineColor, t.afterState!!.checkedLineColor) as Int
                    t.viewState!!.radius = StringUtils.lerp(t.afterState!!.radius, t.beforeState!!.radius, v, t.beforeState!!.radius)
                    if (t.animateState != t.stateDrag) {
                        t.viewState!!.buttonX = StringUtils.lerp(t.afterState!!.buttonX, t.beforeState!!.buttonX, v, t.beforeState!!.buttonX)
                    }
                    t.viewState!!.checkStateColor = t.argbEvaluator.evaluate(v, t.beforeState!!.checkStateColor, t.afterState!!.checkStateColor) as Int
                } else if (t.animateState == t.stateSwitch) {
                    // In the switch state only buttonX is interpolated. Check colour, radius and
                    // line colour then follow from where the button ended up, not from v directly.
                    if (t.viewState != null) {
                        t.viewState!!.buttonX =
                            StringUtils.lerp(t.afterState!!.buttonX, t.beforeState!!.buttonX, v, t.beforeState!!.buttonX)
                    }
                    // Button position as a fraction of its travel range
                    val v_fraction = (t.viewState!!.buttonX - t.buttonMinX) / (t.buttonMaxX - t.buttonMinX)
                    if (t.viewState != null) {
                        // Example: with buttonMinX 10, buttonMaxX 50 and buttonX 30 the fraction
                        // is 0.5. The check colour is then halfway between uncheckColor and
                        // checkedColor, and the radius is half of maxRadius.
                        t.viewState!!.checkStateColor = t.argbEvaluator.evaluate(v_fraction, t.uncheckColor, t.checkedColor) as Int
                    }
                    if (t.viewState != null) {
                        t.viewState!!.radius = t.maxRadius * v_fraction
                    }

                    if (t.viewState != null) {
                        // Starting from 0 fades the line in from fully transparent to
                        // checkLineColor as the button travels.
                        t.viewState!!.checkedLineColor = t.argbEvaluator.evaluate(v_fraction, 0, t.checkLineColor) as Int
                    }
                }
                // A redraw is requested once after whichever state branch ran, and also when none
                // matched.
                t.postInvalidate()
            }
        }
    }
}
