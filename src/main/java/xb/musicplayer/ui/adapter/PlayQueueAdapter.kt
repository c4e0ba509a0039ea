/*
 * Lists the queue's songs by title and artist and shows the playing marker on the row whose song
 * equals the service's current song; taps reach listener with the row's position at tap time.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.helper.MusicServiceHolder
import app.itemevents.ViewEventListener
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ItemSongBinding
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** The play queue: its songs, the playing one marked; a tap goes to listener. */
class PlayQueueAdapter : BaseAdapter<Song, PlayQueueAdapter.Holder>(R.layout.item_song) {
    var listener: ViewEventListener? = null

    class Holder(val binding: ItemSongBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: Holder, item: Song?, position: Int) {
        val song = item ?: return
        holder.binding.titleText.text = song.title
        holder.binding.artistText.text = song.artist
        /**
         * INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not they
         * play; it is set on each bind since rows are reused.
         */
        holder.binding.playingIndicator.visibility =
            if (song == MusicServiceHolder.getCurrentSong()) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition, it) }
    }
}
