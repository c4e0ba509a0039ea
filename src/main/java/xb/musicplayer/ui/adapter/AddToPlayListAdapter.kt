package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.itemevents.ViewEventListener
import xb.musicplayer.R
import xb.musicplayer.databinding.ItemPlayListBinding
import xb.musicplayer.db.room.model.PlaylistWithCount
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** The playlists offered by the add-to-playlist dialog; a tap or long tap goes to listener. */
class AddToPlayListAdapter : BaseAdapter<PlaylistWithCount, AddToPlayListAdapter.Holder>(R.layout.item_play_list) {
    var listener: ViewEventListener? = null
    val dataList: List<PlaylistWithCount> get() = items

    class Holder(val binding: ItemPlayListBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPlayListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: Holder, item: PlaylistWithCount?, position: Int) {
        val playList = item ?: return
        holder.binding.nameText.text = playList.name
        holder.binding.countText.text = playList.audioIds.size.toString()
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it) }
        holder.itemView.setOnLongClickListener { listener?.onItemLongClick(holder.bindingAdapterPosition, it); true }
    }
}
