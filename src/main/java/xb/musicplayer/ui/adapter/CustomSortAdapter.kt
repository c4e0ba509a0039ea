/*
 * Binds each song's title and artist into an inflated sort row, reading the songs from the base
 * adapter's list, which data exposes for reordering.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ItemCustomSortBinding
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/** A playlist's songs in the order the user drags them into. */
class CustomSortAdapter(layoutId: Int = R.layout.item_custom_sort) : BaseAdapter<Song, CustomSortAdapter.SortHolder>(layoutId) {
    /**
     * Same list object as items, not a copy, so moving songs in it changes the rows after a
     * notify.
     */
    val data: MutableList<Song> get() = items
    var stateChangeListener: (() -> Unit)? = null

    class SortHolder(val binding: ItemCustomSortBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SortHolder(ItemCustomSortBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindItem(holder: SortHolder, item: Song?, position: Int) {
        /**
         * A null item clears both texts.
         */
        holder.binding.titleText.text = item?.title
        holder.binding.artistText.text = item?.artist
    }
}
