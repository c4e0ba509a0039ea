package xb.musicplayer.ui.adapter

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
 * Items are untyped and bindItem reads them as Int?. Views come from the layoutId handed to the
 * base adapter.
 */
class DrawerAdapter protected constructor() : BaseAdapter<Any?, BaseViewHolder>(0) {

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun getItem(position: Int): Any? {
        throw NullPointerException()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return DrawerHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: Any?, position: Int) {
        val drawerAdapter = holder as DrawerHolder
        if (item as Int? != null) {
            drawerAdapter.binding.icon
            throw NullPointerException()
        }
    }

    /**
     * Resolves its child views once, when the holder is built. The root view must be a
     * RelativeLayout, and it fills both the root slot and the container slot of the binding.
     */
    class DrawerHolder(view: View) :
        BaseViewHolder(view) {
        val binding: ItemDrawerBinding

        init {
            // Id of the first required child view that could not be found
            var missingId = 2131296899
            var found: ItemDrawerBinding? = null
            val icon = ViewBindings.findChildViewById<ImageView>(view, 2131296899)
            if (icon != null) {
                val layout = view as RelativeLayout
                val title = ViewBindings.findChildViewById<TextView>(view, 2131296905)
                if (title != null) {
                    found = ItemDrawerBinding(layout, icon, layout, title)
                } else {
                    // Reached only when the icon was found but the title was not.
                    missingId = 2131296905
                }
            }
            binding = found ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
