package viewtree

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * Watches a banner ad view's first layout (kind tells which screen owns it): then it stops
 * listening, and an ad that came out empty is taken out of its container.
 */
class LayoutChangeListener(private val view: View, private val kind: Int, private val owner: Any) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (view.height == 0) (view.parent as? ViewGroup)?.removeView(view)
    }
}
