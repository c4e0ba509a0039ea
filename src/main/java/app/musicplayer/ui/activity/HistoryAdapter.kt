/*
 * Binds play-history rows: each HistoryEntry's title comes from MediaRepository by audio id, its
 * play count fills the second line, and clicks go to onItemClick.
 */
package app.musicplayer.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import app.musicplayer.util.MediaRepository
import app.playqueue.HistoryEntry
import xb.musicplayer.R
import xb.musicplayer.databinding.ItemSongBinding
import xb.musicplayer.ui.adapter.BaseAdapter
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** Play-history rows: each song's title and how often it was played. */
class HistoryAdapter(val activity: HistoryActivity) : BaseAdapter<Any, HistoryAdapter.HistoryHolder>(R.layout.item_song) {
    var onItemClick: ((Int, Any?) -> Unit)? = null

    class HistoryHolder(val binding: ItemSongBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HistoryHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: HistoryHolder, item: Any?, position: Int) {
        val entry = item as? HistoryEntry ?: return
        holder.binding.titleText.text = MediaRepository.getSongById(entry.audioId).title
        /**
         * The count is both the plural quantity and the format argument, so 1 picks the singular
         * form and 3 the plural with 3 filled in.
         */
        holder.binding.artistText.text = activity.resources.getQuantityString(R.plurals.play_count, entry.playCount, entry.playCount)
        /**
         * The position is read at click time, so it follows later moves; it is
         * RecyclerView.NO_POSITION once the row is gone.
         */
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition, entry) }
    }
}
