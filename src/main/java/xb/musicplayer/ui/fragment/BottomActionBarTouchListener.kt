/*
 * Forwards every touch on the view it is attached to into the fragment's gesture detector, and
 * returns the detector's answer as whether the touch was consumed.
 */
package xb.musicplayer.ui.fragment

import android.view.MotionEvent
import android.view.View

class BottomActionBarTouchListener(@JvmField val fragment: BottomActionBarFragment) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        return fragment.gestureDetector.onTouchEvent(motionEvent)
    }
}
