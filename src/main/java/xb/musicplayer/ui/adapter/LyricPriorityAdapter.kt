/*
 * Fills one text row per lyric source with its title.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xb.musicplayer.bean.misc.LyricPriority

/** The lyric sources in their order, one row each; rows are dragged to reorder. */
class LyricPriorityAdapter(layoutId: Int) : BaseAdapter<LyricPriority, LyricPriorityAdapter.Holder>(layoutId) {
    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * The layout's root must be a TextView, or this cast throws when rows are created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false) as TextView)

    override fun bindItem(holder: Holder, item: LyricPriority?, position: Int) {
        if (item != null) holder.title.setText(item.title)
    }
}
