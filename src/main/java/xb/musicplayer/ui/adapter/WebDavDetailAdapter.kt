/*
 * Shows the entries of a WebDAV listing as rows. setWebDavResources swaps in a new list and lets
 * DiffUtil work out which rows were inserted, removed or moved. onBindViewHolder fills in each
 * row. It picks a folder, music or generic file icon and tints it. It then attaches two click
 * handlers, one on the menu button and one on the whole row, and each is given the entry, the
 * holder and this adapter.
 */
package xb.musicplayer.ui.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import click.PopupMenuClickListener
import click.WebDavRowListener
import app.core.Registry
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import webdav.WebDavEntry
import xb.musicplayer.R
import xb.musicplayer.databinding.ItemWebDavDetailBinding
import xb.musicplayer.db.room.model.WebDav
import xb.musicplayer.misc.MiscUtils
import app.musicplayer.ui.activity.WebDavDetailPair

class WebDavDetailAdapter(val webDav: WebDav) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<WebDavEntry>()

    fun setWebDavResources(newList: List<WebDavEntry>) {
        // Snapshot the old list before items is cleared, since the DiffUtil callback must compare
        // the previous contents against the new ones.
        val oldList = ArrayList(items)
        items.clear()
        items.addAll(newList)
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                // After addAll, items holds exactly newList, so this matches newList.size.
                return items.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows count as the same item when their URI paths are equal, so a renamed path
                // counts as a removal plus an insertion.
                return oldList[oldItemPosition].uri.path == newList[newItemPosition].uri.path
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Always false, so every item kept across the swap is dispatched as changed and
                // rebound, even when nothing in it differs.
                return false
            }
        }).dispatchUpdatesTo(this)
    }

    var listener: WebDavDetailPair? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemWebDavDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val detailHolder = holder as DetailHolder
        val webDavEntry: WebDavEntry = items[position]
        val uri = webDavEntry.uri
        val path = uri.path
        val detail = webDavEntry.detail
        Registry.log.log("path: $path contentType: ${detail.contentType}}")
        with(detailHolder.binding) {
            titleText.text = webDavEntry.displayName()
            pathText.text = uri.path
            val isAudioFile = MiscUtils.isAudioFile(webDavEntry)
            val newThemedColor = ThemeUtil.resolveThemeColor(detailHolder.itemView.context, 2130969168, 0)
            iconView.setColorFilter(newThemedColor, PorterDuff.Mode.SRC_IN)
            // The directory check is an exact content-type match and runs first, so a directory
            // shows the folder icon even if isAudioFile also returns true.
            if ("httpd/unix-directory" == detail.contentType) {
                iconView.setImageResource(R.drawable.ic_folder_white_24dp)
            } else if (isAudioFile) {
                iconView.setImageResource(R.drawable.ic_music_note_white_24dp)
            } else {
                iconView.setImageResource(R.drawable.ic_insert_drive_file_white_24dp) // 其他类型
            }
            menuButton.setColorFilter(ThemeColors.getButtonTint(), PorterDuff.Mode.SRC_IN)
            menuButton.setOnClickListener(
                PopupMenuClickListener(
                    2, detailHolder, webDavEntry, this@WebDavDetailAdapter
                )
            )
            // The row listener captures the bind-time position along with whether the entry is
            // audio.
            val openClickListener = WebDavRowListener(
                isAudioFile, webDavEntry, this@WebDavDetailAdapter, detailHolder, position
            )
            detailHolder.binding.root.setOnClickListener(openClickListener)
        }
    }

    class DetailHolder(val binding: ItemWebDavDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val DEFAULT_POSITION = 0
        }
    }
}
