/*
 * Binds each playlist's name and song count into a row and marks rows the multi-choice holds as
 * selected; row taps are passed to callback with the row's position at tap time.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itemevents.ViewEventListener
import choice.MultiChoice
import xb.musicplayer.databinding.ItemPlayListBinding
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.ui.adapter.holder.BaseViewHolder
import java.lang.ref.WeakReference

/** The playlists tab: each playlist's name and song count; taps go to callback. */
class PlayListAdapter(layoutId: Int, val choice: MultiChoice, val recyclerViewRef: WeakReference<RecyclerView>) :
    BaseAdapter<PlayList, PlayListAdapter.Holder>(layoutId) {
    var callback: ViewEventListener? = null
    /**
     * A read-only view of the same list the rows are drawn from.
     */
    val list: List<PlayList> get() = items

    /** A playlist row: its name and its number of songs. */
    class Holder(val binding: ItemPlayListBinding) : BaseViewHolder(binding.root) {
        fun show(playList: PlayList) {
            binding.nameText.text = playList.name
            binding.countText.text = playList.audioIds.size.toString()
        }

        companion object {
            fun create(parent: ViewGroup) =
                Holder(ItemPlayListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder.create(parent)

    override fun bindItem(holder: Holder, item: PlayList?, position: Int) {
        // getItem gives null only past the end of the list; then the row is left as it was.
        val playList = item ?: return
        holder.show(playList)
        // Set on every bind because rows are reused, so a reused row never keeps another
        // playlist's selection state.
        holder.itemView.isActivated = choice.isSelected(position)
        holder.itemView.setOnClickListener { callback?.onItemLongClick(holder.bindingAdapterPosition, it) }
        holder.itemView.setOnLongClickListener { callback?.onItemClick(holder.bindingAdapterPosition, it); true }
    }
}
