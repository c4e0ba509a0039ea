package xb.musicplayer.ui.adapter

import android.view.ViewGroup
import app.itemevents.ViewEventListener
import xb.musicplayer.R
import xb.musicplayer.db.room.model.PlaylistWithCount

/** The playlists offered by the add-to-playlist dialog; a tap or long tap goes to listener. */
class AddToPlayListAdapter : BaseAdapter<PlaylistWithCount, PlayListAdapter.Holder>(R.layout.item_play_list) {
    var listener: ViewEventListener? = null
    val dataList: List<PlaylistWithCount> get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlayListAdapter.Holder.create(parent)

    override fun bindItem(holder: PlayListAdapter.Holder, item: PlaylistWithCount?, position: Int) {
        val playList = item ?: return
        holder.show(playList)
        holder.itemView.setOnClickListener { listener?.onItemLongClick(holder.bindingAdapterPosition, it) }
        holder.itemView.setOnLongClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it); true }
    }
}
