package app.musicplayer.ui.activity

import android.animation.ValueAnimator

/** Applies each step of the player's accent-colour fade, which starts from startColor. */
class ColorAnimatorListener(private val startColor: Int, private val activity: PlayerActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.applyThemeColor(animation.animatedValue as? Int ?: startColor)
    }
}
