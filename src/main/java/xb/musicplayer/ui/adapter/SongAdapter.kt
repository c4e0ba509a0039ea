package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.helper.MusicServiceHolder
import app.itemevents.ViewEventListener
import app.ui.theme.ThemeColors
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ItemSongBinding
import xb.musicplayer.misc.menu.SongPopupListener
import xb.musicplayer.ui.adapter.holder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Songs: title and artist, the playing song marked, selected rows highlighted, and each row's menu.
 * Taps and long taps go to onItemClickListener (or callback) with the song's index in the list.
 * With header (the songs tab), position 0 is a header row with the song count, so the song at
 * index i sits at position i + 1.
 */
open class SongAdapter(val choice: MultiChoice, recyclerView: RecyclerView?, val header: Boolean = false) :
    BaseAdapter<Song, BaseViewHolder>(R.layout.item_song) {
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
    /** The playlist the songs are shown from ("" when none), for the row menu's delete. */
    var source = ""

    private val offset get() = if (header) 1 else 0

    class SongViewHolder(val binding: ItemSongBinding) : BaseViewHolder(binding.root)

    override fun getItemCount(): Int = items.size + offset

    override fun getItemViewType(position: Int): Int = if (position < offset) HEADER else 0

    override fun getItem(position: Int): Song? = items.getOrNull(position - offset)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == HEADER) BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_song_header, parent, false))
        else SongViewHolder(ItemSongBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: BaseViewHolder, item: Song?, position: Int) {
        if (holder !is SongViewHolder) {
            (holder.itemView as TextView).text = holder.itemView.context.getString(R.string.song_count, items.size)
            return
        }
        val song = item ?: return
        val binding = holder.binding
        binding.titleText.text = if (Song.SHOW_DISPLAYNAME) song.showName else song.title
        binding.artistText.text = song.artist
        val playing = song == MusicServiceHolder.getCurrentSong()
        binding.titleText.setTextColor(if (playing) ThemeColors.highlightTextColor() else ThemeColors.normalTextColor())
        binding.playingIndicator.visibility = if (playing) View.VISIBLE else View.INVISIBLE
        holder.itemView.isActivated = choice.isSelected(position - offset)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemLongClick(holder.bindingAdapterPosition - offset, it) }
        holder.itemView.setOnLongClickListener {
            onItemClickListener?.onItemClick(holder.bindingAdapterPosition - offset, it)
            true
        }
        binding.songButton.setOnClickListener { button ->
            PopupMenu(button.context, button).apply {
                inflate(R.menu.menu_song_item)
                setOnMenuItemClickListener(SongPopupListener(button.context, song, source))
                show()
            }
        }
    }

    companion object {
        const val HEADER = 1
    }
}
