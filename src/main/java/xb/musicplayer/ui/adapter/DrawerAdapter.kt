/*
 * Shows a fixed four-row menu whose rows come from the title/icon table below rather than from the
 * adapter's item list. getItemCount and getItem are overridden so each position serves as its own
 * item, and bindItem uses that number to index the table. Each holder looks up its icon and title
 * views once when created and throws if either is absent.
 */
package xb.musicplayer.ui.adapter

import xb.musicplayer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import xb.musicplayer.databinding.ItemDrawerBinding
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/**
 * The main screen's drawer: play history, recently added, the sleep timer and settings. Items are
 * the row numbers, read as Int?; a tap goes to onItemLongClick, as in the other lists.
 */
class DrawerAdapter : BaseAdapter<Any?, BaseViewHolder>(R.layout.item_drawer) {
    /** Each row's title and icon. */
    private val rows = listOf(
        R.string.history to android.R.drawable.ic_menu_recent_history,
        R.string.recently_add to android.R.drawable.ic_menu_agenda,
        R.string.set_sleep_timer to android.R.drawable.ic_lock_idle_alarm,
        R.string.setting to android.R.drawable.ic_menu_preferences,
    )

    /**
     * The count comes from the table, so adding a pair to rows adds a drawer row with no other
     * change.
     */
    override fun getItemCount(): Int = rows.size

    /**
     * The position itself is the item, so bindItem receives 0 to 3 and uses it as the index into
     * rows.
     */
    override fun getItem(position: Int): Any? = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return DrawerHolder(view)
    }

    /**
     * For item 2 this sets the third pair's icon and title; the click listener captures the
     * bind-time position.
     */
    override fun bindItem(holder: BaseViewHolder, item: Any?, position: Int) {
        val drawerAdapter = holder as DrawerHolder
        if (item as Int? != null) {
            drawerAdapter.binding.icon.setImageResource(rows[item as Int].second)
            drawerAdapter.binding.title.setText(rows[item as Int].first)
            holder.itemView.setOnClickListener { onItemClickListener?.onItemLongClick(position, it) }
        }
    }

    /**
     * Resolves the row's child views once per holder, so bindItem only sets values on views it
     * already has.
     */
    class DrawerHolder(view: View) :
        BaseViewHolder(view) {
        val binding: ItemDrawerBinding

        init {
            // Id of the first required child view that could not be found
            var missingId = 2131296899
            var found: ItemDrawerBinding? = null
            // The icon is looked up first and the title only if the icon exists, so missingId
            // names the first absent view.
            val icon = ViewBindings.findChildViewById<ImageView>(view, 2131296899)
            if (icon != null) {
                val layout = view as RelativeLayout
                val title = ViewBindings.findChildViewById<TextView>(view, 2131296905)
                if (title != null) {
                    // The root RelativeLayout is passed for both layout arguments of the binding.
                    found = ItemDrawerBinding(layout, icon, layout, title)
                } else {
                    missingId = 2131296905
                }
            }
            // Throwing here stops holder creation, so no holder is made without a binding.
            binding = found ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
