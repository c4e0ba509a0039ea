package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import xb.musicplayer.bean.misc.CustomCover
import app.musicplayer.ui.activity.WebDavDialogUtils
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Album
import xb.musicplayer.bean.mp3.Artist
import xb.musicplayer.bean.mp3.LibraryModel
import xb.musicplayer.misc.menu.LibraryListener
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/**
 * Album (kind 1) or artist (kind 2) rows: the name, the song count and the entry's menu. A tap
 * opens the entry's songs, or toggles it while selecting; a long press starts selecting.
 */
class AlbumArtistAdapter(val choice: MultiChoice, val kind: Int) : BaseAdapter<Any?, BaseViewHolder>(R.layout.item_genre_list) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun bindItem(holder: BaseViewHolder, item: Any?, position: Int) {
        val view = holder.itemView
        val model = item as LibraryModel
        val title = if (item is Album) item.album else (item as Artist).artist
        view.findViewById<TextView>(R.id.item_title).text = title
        view.findViewById<TextView>(R.id.item_subtitle).text =
            view.context.getString(R.string.two_lines, if (item is Album) item.count else (item as Artist).count)
        val menu = view.findViewById<View>(R.id.item_menu)
        ThemeUtil.applyTintedDrawable(menu, R.drawable.ic_overflow_white, ThemeColors.primaryColor())
        menu.setOnClickListener { LibraryListener(view.context, model, kind, title).showMenu(it) }
        view.setOnClickListener {
            if (!choice.handleSelection(item, position)) {
                WebDavDialogUtils.startChildHolderActivity(view.context, kind, model.key, title, null)
            }
        }
        view.setOnLongClickListener { choice.enterSelection(position, item) }
        view.isSelected = choice.isSelected(position)
        // The cover chosen for the entry, else the tag picture of one of its songs (as the lock
        // screen loads it), else the default art.
        val cover = view.findViewById<ImageView>(R.id.item_cover)
        val path = if (item is Album) item.coverPath else (item as Artist).coverPath
        CustomCover.load(Glide.with(cover).asDrawable(), view.context, kind, model.key, path)
            .placeholder(com.alledex.base.R.drawable.album_default).error(com.alledex.base.R.drawable.album_default).into(cover)
    }
}
