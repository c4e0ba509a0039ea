package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helper.MusicServiceHolder
import app.itemevents.ViewEventListener
import app.ui.theme.ThemeColors
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ItemSongBinding
import xb.musicplayer.ui.adapter.holder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Songs: title and artist, the playing song marked, selected rows highlighted. Taps and long taps
 * go to onItemClickListener (or callback).
 */
open class SongAdapter(val choice: MultiChoice, recyclerView: RecyclerView?) :
    BaseAdapter<Song, SongAdapter.SongViewHolder>(R.layout.item_song) {
    val recyclerViewRef = WeakReference(recyclerView)
    var callback: ViewEventListener?
        get() = onItemClickListener
        set(value) {
            onItemClickListener = value
        }

    val list: List<Song> get() = items
    val dataList: List<Song> get() = items
    /** The song marked as playing. */
    var playingSong: Song = Song.EMPTY_SONG

    class SongViewHolder(val binding: ItemSongBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SongViewHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: SongViewHolder, item: Song?, position: Int) {
        val song = item ?: return
        val binding = holder.binding
        binding.titleText.text = if (Song.SHOW_DISPLAYNAME) song.showName else song.title
        binding.artistText.text = song.artist
        val playing = song == MusicServiceHolder.getCurrentSong()
        binding.titleText.setTextColor(if (playing) ThemeColors.highlightTextColor() else ThemeColors.normalTextColor())
        binding.playingIndicator.visibility = if (playing) View.VISIBLE else View.INVISIBLE
        holder.itemView.isActivated = choice.isSelected(position)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemLongClick(holder.bindingAdapterPosition, it) }
        holder.itemView.setOnLongClickListener {
            onItemClickListener?.onItemClick(holder.bindingAdapterPosition, it)
            true
        }
    }
}
