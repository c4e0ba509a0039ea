/*
 * Shows genres in list or grid form below a header row, and supplies fast-scroll section letters.
 * onCreateViewHolder picks a layout from the view type HeaderAdapter reports and binds its
 * children by hand into a GenreListHolder or GenreGridHolder. bindItem sends position 0 to
 * updateHeader and, for every other row, fills title, subtitle (list rows only), cover, listeners,
 * selection and grid margins. Because the header occupies position 0, item and selection indices
 * are the adapter position minus one throughout.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.prefs.SharedPrefs
import app.ui.click.GenreClickListener
import app.ui.click.GenreLongClickListener
import app.ui.click.GenreMenuClickListener
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import fastscroll.SectionIndexer
import dimen.DimenUtils
import pinyin.PinyinHelper
import core.AppContextHolder
import com.bumptech.glide.load.MultiTransformation
import java.lang.ref.WeakReference
import java.util.Locale
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.ui.adapter.holder.BaseViewHolder
import xb.musicplayer.ui.adapter.holder.HeaderHolder
import xb.musicplayer.ui.widget.WidthFitSquareLayout

class GenreAdapter(
     layoutId: Int,
     choice: MultiChoice,
     recyclerView: WeakReference<RecyclerView?>
) : HeaderAdapter<Any?, RecyclerView.ViewHolder?>(layoutId,choice, recyclerView), SectionIndexer {
    /**
     * Position 0 always gets a HeaderHolder, because getItemViewType returns HEADER_VIEW there and
     * onCreateViewHolder builds one for that type.
     */
    override fun bindItem(holder: BaseViewHolder?, item: Any?, position: Int) {

        val genre = item as Genre?
        if (position == INITIAL_VALUE) {
            updateHeader(holder as HeaderHolder)
        } else if (holder is GenreHolder) {
            // A null genre, which getItem returns past the end of items, leaves the row unbound.
            if (genre == null) return
            val context = holder.itemView.context
            val genreHolder: GenreHolder = holder
            genreHolder.title.text = genre.genre
            // Only list holders have subtitle assigned; it is lateinit, so reading it on a grid
            // holder would throw UninitializedPropertyAccessException.
            if (holder is GenreListHolder) {
                if (genre.count > 0) {
                    holder.subtitle.text = context.getString(R.string.two_lines, genre.count)
                } else {
                    holder.subtitle.text =
                        AppContextHolder.instance.getContext().getString(R.string.two_lines, genre.count)
                }
            }
            // The same theme-resolved drawable is passed to both placeholder and error.
            val options = RequestOptions()
                .placeholder(
                    ThemeUtil.resolveThemeDrawable(
                        holder.itemView.context,
                        2130968966
                    )
                )
                .error(
                    ThemeUtil.resolveThemeDrawable(
                        holder.itemView.context,
                        2130968966
                    )
                )
            // Grid mode adds a MultiTransformation of CenterCrop and RoundedCorners, with the corners built from 2dp
            // converted to pixels.
            if (layoutMode == GRID_LAYOUT) options.transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(
                        DimenUtils.dp2px(2f)
                    )
                )
            )
            // The Genre object itself is the Glide model; into() replaces any earlier request on
            // this recycled cover view.
            Glide.with(holder.itemView)
                .load(genre)
                .apply(options)
                .into(genreHolder.cover)
            // Click and long-click listeners get this holder, the context, this adapter, the
            // bind-time position and 2.
            genreHolder.container.setOnClickListener(
                GenreClickListener(
                     holder, context, this, position, 2
                )
            )
            genreHolder.container.setOnLongClickListener(
                GenreLongClickListener(
                     position, context, this, holder, 2
                )
            )
            // The overflow icon is re-tinted with the current primary color on every bind.
            val primaryColor: Int =
                ThemeColors.primaryColor()
            ThemeUtil.applyTintedDrawable(
                genreHolder.menuButton,
                R.drawable.ic_overflow_white,
                primaryColor
            )
            genreHolder.menuButton.setOnClickListener(
                GenreMenuClickListener(this, context, holder, genre, 2)
            )
            // Selection indices leave out the header, so row 1 maps to choice index 0.
            genreHolder.container.isSelected = choice.isSelected(position - 1)
            // This only changes anything in grid mode; list rows keep their layout margins.
            applyMargins(holder, position)
        }
    }

    /**
     * Fields are set by onCreateViewHolder right after the layout is inflated; grid holders never
     * set subtitle.
     */
    open class GenreHolder(view: View) :
        BaseViewHolder(view) {
        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var cover: ImageView
        lateinit var menuButton: ImageButton
        lateinit var container: ViewGroup
    }

    class GenreGridHolder(view: View) :
        GenreHolder(view)

    class GenreListHolder(view: View) :
        GenreHolder(view)

    /**
     * HEADER_VIEW builds the header, LIST_LAYOUT builds the list row, and any other type, in
     * practice GRID_LAYOUT, builds the grid cell.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        if (viewType == HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_header, parent, false)
            return HeaderHolder(view)
        } else if (viewType == LIST_LAYOUT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_genre_list, parent, false)
            // Id of the first required child view that could not be found
            var missingId = 2131296894
            // List rows need the menu button, title, subtitle and cover; missingId is set before
            // each lookup so the exception names the first one absent.
            val menuButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296894)
            if (menuButton != null) {
                val layout = view as ConstraintLayout
                missingId = 2131296906
                val title = ViewBindings.findChildViewById<TextView>(view, 2131296906)
                if (title != null) {
                    missingId = 2131296907
                    val subtitle = ViewBindings.findChildViewById<TextView>(view, 2131296907)
                    if (subtitle != null) {
                        missingId = 2131296911
                        val cover = ViewBindings.findChildViewById<ImageView>(view, 2131296911)
                        if (cover != null) {
                            // The ConstraintLayout root doubles as the container that takes clicks
                            // and the selected state.
                            val viewHolder = GenreListHolder(layout)
                            viewHolder.title = title
                            viewHolder.subtitle = subtitle
                            viewHolder.cover = cover
                            viewHolder.menuButton = menuButton
                            viewHolder.container = layout
                            return viewHolder
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        } else {
            // Grid cells need the menu button, a square wrapper (checked only, not kept), title
            // and cover, and have no subtitle.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_genre_recycle, parent, false)
            // Id of the first required child view that could not be found
            var missingId = 2131296894
            val menuButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296894)
            if (menuButton != null) {
                val layout = view as RelativeLayout
                missingId = 2131296903
                if (ViewBindings.findChildViewById<WidthFitSquareLayout>(view, 2131296903) != null) {
                    missingId = 2131296906
                    val title = ViewBindings.findChildViewById<TextView>(view, 2131296906)
                    if (title != null) {
                        missingId = 2131296911
                        val cover = ViewBindings.findChildViewById<ImageView>(view, 2131296911)
                        if (cover != null) {
                            val viewHolder = GenreGridHolder(layout)
                            viewHolder.title = title
                            viewHolder.cover = cover
                            viewHolder.menuButton = menuButton
                            viewHolder.container = layout
                            return viewHolder
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }

    /**
     * Adapter positions 1 to items.size map to items[position - 1]; the header and anything out of
     * range give an empty name.
     */
    override fun getSectionName(position: Int): String {
        return if (position in 1..items.size) {
            val genre = items[position - 1] as Genre
            // The genre sort order is read from the Setting preferences for each call.
            val sortOrder: String? = SharedPrefs.getString(
                AppContextHolder.instance.getContext(), "Setting", "name",
                "genre_sort_order"
            )
            // The genre name is used only for the "name" and "name DESC" orders; any other order
            // gives an empty string and so no section letter.
            val pinyin =
                if (("name" == sortOrder))
                    genre.genre
                                 else if (("name DESC" == sortOrder))
                    genre.genre
                                  else ""
            // The first character is converted to pinyin, uppercased in the default locale, and
            // cut to its first letter.
            if (pinyin.length > 0) {
                PinyinHelper.toPinyin(
                    pinyin[0]
                ).uppercase(Locale.getDefault())
                    .substring(0, 1)
            } else ""
        } else ""
    }

    companion object {
        /**
         * The adapter position of the header row.
         */
        const val INITIAL_VALUE = 0
    }
}
