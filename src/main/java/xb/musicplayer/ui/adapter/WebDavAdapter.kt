/*
 * Reuses the song row for each saved server, alias as title and server address below, and passes
 * taps and long taps to onItemClickListener.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import xb.musicplayer.R
import xb.musicplayer.databinding.ItemSongBinding
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** The saved WebDAV servers: name and address. */
class WebDavAdapter : BaseAdapter<WebDav, WebDavAdapter.WebDavHolder>(R.layout.item_song) {
    class WebDavHolder(val binding: ItemSongBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WebDavHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: WebDavHolder, item: WebDav?, position: Int) {
        holder.binding.titleText.text = item?.alias
        holder.binding.artistText.text = item?.server
        /**
         * bindingAdapterPosition is read when tapped, so it is right even if rows moved after
         * binding.
         */
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.bindingAdapterPosition, it) }
        holder.itemView.setOnLongClickListener {
            onItemClickListener?.onItemLongClick(holder.bindingAdapterPosition, it)
            // Returning true consumes the long press, so no plain click follows it.
            true
        }
    }
}
