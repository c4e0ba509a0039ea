/*
 * Makes a view visible while an animation runs; when it ends, the view stays visible or becomes
 * INVISIBLE, which still keeps its layout space.
 */
package app.musicplayer.ui.activity

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener( val view: View, val visible: Boolean) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view .visibility = if (visible ) View.VISIBLE else View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) { }

    override fun onAnimationStart(animation: Animation) { view .visibility = View.VISIBLE }
}
