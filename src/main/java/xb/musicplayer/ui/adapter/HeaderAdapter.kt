/*
 * Base for adapters that show a header at position 0 followed by the items, in either list or grid
 * mode. getItem and getItemCount shift positions by one for the header, and getItemViewType
 * reports HEADER_VIEW or the current layoutMode, so subclasses can create holders by mode.
 * switchLayout changes the mode, swaps the RecyclerView's layout manager, reattaches this adapter
 * and stores the choice under a key built from the runtime class name. In grid mode the header
 * spans the full width and applyMargins spaces the two columns.
 */
package xb.musicplayer.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPrefs
import app.ui.click.HeaderClickListener
import app.ui.theme.ThemeUtil
import dimen.DimenUtils
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.misc.MiscUtils
import xb.musicplayer.ui.adapter.holder.BaseViewHolder
import xb.musicplayer.ui.adapter.holder.HeaderHolder
import app.musicplayer.util.ColorUtil
import java.lang.ref.WeakReference

abstract class HeaderAdapter<Data, ViewHolder : RecyclerView.ViewHolder?>(
    layoutId: Int,
    val choice: MultiChoice, val recyclerRef: WeakReference<RecyclerView?>
) : BaseAdapter<Data, BaseViewHolder?>(layoutId) {
    /**
     * Built from the runtime class name, so each subclass gets its own key, for example
     * "layout_mode_GenreAdapter".
     */
    val layoutModeKey = lazy<String?> {
        "layout_mode_" + this.javaClass.simpleName
    }
    /**
     * Holds 1 or 2; getItemViewType returns it for every non-header row.
     */
    var layoutMode: Int = LIST_LAYOUT


    /**
     * Runs after the property initializers, so the value from SharedPrefs.getInt replaces the LIST_LAYOUT
     * default. The context passed is null once the RecyclerView reference has been cleared.
     */
    init {
        layoutMode= LIST_LAYOUT
        // The lazy key is never null, so this block always runs and the stored mode replaces the
        // assignment above.
        layoutModeKey.value?.let {
            layoutMode = SharedPrefs.getInt(
                recyclerRef.get()?.context,
                "Setting",it,GRID_LAYOUT)
        }
    }

    /**
     * With three items, positions 1 to 3 return items[0] to items[2]; position 0 and position 4
     * return null.
     */
    override fun getItem(position: Int): Data? {
        return if (position != 0 && (position - 1) < items.size) items[position - 1] else null
    }

    /**
     * The header is counted even with no items; updateHeader then hides its content.
     */
    override fun getItemCount(): Int {
        return 1 + items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER_VIEW else layoutMode
    }

    /**
     * Gives grid cells outer margins of SPACING_LARGE and half of it toward the other column, so
     * the gap in the middle equals the outer edges.
     */
    fun applyMargins(holder: BaseViewHolder, position: Int) {
        if (layoutMode != GRID_LAYOUT) return
        val view = holder.contentView ?: return
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        val context = holder.itemView.context
        if (MiscUtils.isPortrait(context)) {
            // Odd positions are the left column because the header takes position 0: if
            // SPACING_LARGE is 12px, position 1 gets 12 left and 6 right, and position 2 gets 6
            // left and 12 right, leaving 12px between them.
            if (position % 2 == 1) {
                params.setMargins(
                    SPACING_LARGE,
                    SPACING_SMALL,
                    SPACING_LARGE / 2,
                    SPACING_SMALL
                )
            } else {
                params.setMargins(
                    SPACING_LARGE / 2,
                    SPACING_SMALL,
                    SPACING_LARGE,
                    SPACING_SMALL
                )
            }
        } else {
            // In landscape every cell gets half margins on all sides.
            params.setMargins(
                SPACING_LARGE / 2,
                SPACING_SMALL / 2, SPACING_LARGE / 2, SPACING_SMALL / 2
            )
        }
        // Assigning the params back is what makes the view lay out again with the new margins.
        view.layoutParams = params
    }

    /**
     * With no items, only the header content's visibility is changed and the buttons keep their
     * earlier listeners and icons.
     */
    fun updateHeader(holder: HeaderHolder) {
        if (items.isEmpty()) {
            holder.binding.headerContent.visibility = View.GONE
            return
        }
        holder.binding.headerContent.visibility = View.VISIBLE
        holder.binding.listModeImage.visibility = if (layoutMode == LIST_LAYOUT) View.VISIBLE else View.GONE
        // The grid button's listener is built with 0 and the list button's with 1.
        holder.binding.gridButton.setOnClickListener(
            HeaderClickListener(
                this,
                holder,
                0
            )
        )
        holder.binding.listButton.setOnClickListener(
            HeaderClickListener(
                this,
                holder,
                1
            )
        )
        holder.binding.listModeImage.visibility = if (layoutMode == LIST_LAYOUT) View.VISIBLE else View.GONE
        // The button for the active mode is tinted primary_color and the other icon_normal.
        holder.binding.listButton.setImageDrawable(
            ThemeUtil.getTintedDrawable(
                holder.itemView.context,
                R.drawable.ic_view_headline_white_24dp,
                if (layoutMode == LIST_LAYOUT) ColorUtil.getColor(R.color.primary_color) else ColorUtil.getColor(
                    R.color.icon_normal
                )
            )
        )
        holder.binding.gridButton.setImageDrawable(
            ThemeUtil.getTintedDrawable(
                holder.itemView.context,
                R.drawable.ic_view_module_white_24dp,
                if (layoutMode == GRID_LAYOUT) ColorUtil.getColor(R.color.primary_color) else ColorUtil.getColor(
                    R.color.icon_normal
                )
            )
        )
    }

    /**
     * The tapped view's id picks the mode: the list button's id gives LIST_LAYOUT and any other id
     * gives GRID_LAYOUT.
     */
    fun switchLayout(holder: HeaderHolder, view: View) {
        val newLayoutMode: Int = if (view.id == R.id.header_layout_list) {
            LIST_LAYOUT
        } else {
            GRID_LAYOUT
        }
        // Tapping the mode already in use does nothing and writes nothing to preferences.
        if (newLayoutMode == layoutMode) return
        layoutMode = newLayoutMode
        updateHeader(holder)
        // The layout manager is swapped before the adapter is reassigned, so
        // onAttachedToRecyclerView installs the span lookup on the new grid manager.
        recyclerRef.get()?.layoutManager =
            if (layoutMode == LIST_LAYOUT) LinearLayoutManager(holder.itemView.context) else GridLayoutManager(
                holder.itemView.context,
                2
            )
        // Setting the adapter again drops the existing holders, so rows are recreated with the
        // view type of the new mode.
        recyclerRef.get()?.adapter = this
        layoutModeKey.value?.let {
            SharedPrefs.putInt(
                holder.itemView.context,
                "Setting",it,layoutMode)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The header takes all spans, and each item takes one of the two.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == HEADER_VIEW) layoutManager.getSpanCount()
                    else 1
                }
            }
        }
    }

    companion object {
        /**
         * These values are also used as view types and are passed to SharedPrefs.getInt and SharedPrefs.putInt with the layout
         * key.
         */
        const val GRID_LAYOUT: Int = 2
        const val LIST_LAYOUT: Int = 1
        const val HEADER_VIEW: Int = 0

        // 默认间距
        val SPACING_SMALL: Int = DimenUtils.dp2px(4f)
        val SPACING_LARGE: Int = DimenUtils.dp2px(6f)
    }
}
