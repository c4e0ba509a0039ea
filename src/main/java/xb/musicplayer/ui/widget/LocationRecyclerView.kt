package xb.musicplayer.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that can be brought to a row: when a jump leaves the target row below the top
 * (scrollPending), the list finishes by scrolling that row to the top once it comes to rest.
 */
class LocationRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    var targetPosition = 0
    var scrollPending = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!scrollPending || newState != SCROLL_STATE_IDLE) return
                scrollPending = false
                val manager = layoutManager as? LinearLayoutManager ?: return
                val child = getChildAt(targetPosition - manager.findFirstVisibleItemPosition()) ?: return
                scrollBy(0, child.top)
            }
        })
    }
}
