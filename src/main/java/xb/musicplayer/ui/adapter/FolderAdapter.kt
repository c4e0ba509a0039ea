/*
 * Binds Folder items into rows that show name, path and song count, an overflow button tinted with
 * the theme's primary color, and a selected state taken from the MultiChoice. Both bindItem and
 * onBindViewHolder lead into bindFolder. Here a row's position is used directly as the index into
 * items and into the selection, with no header row. Each holder resolves its five child views
 * once, and row click and long-click handlers are attached only when an item listener is set.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.ui.click.FolderClickListener
import app.ui.click.FolderLongClickListener
import app.ui.click.ItemClickListener
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import choice.MultiChoice
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Folder
import xb.musicplayer.databinding.ItemFolderRecycleBinding
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

class FolderAdapter(choice: MultiChoice) :
    BaseAdapter<Any?, BaseViewHolder?>(R.layout.item_folder_recycle) {
    /**
     * Queried by row position in bindFolder; with no header, position 0 is selection index 0.
     */
    val choice: MultiChoice = choice
    override fun bindItem(holder: BaseViewHolder?, item: Any?, position: Int) {
        bindFolder(holder as FolderHolder, item as Folder?, position)
    }

    /**
     * Replaces the base binding path and reads items[position] directly; a null entry skips
     * binding, so the recycled row keeps its earlier content.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val folder = items[position] as Folder?
        if (folder != null) {
            holder as FolderHolder
            bindFolder(holder, folder, position)
        }
    }

    fun bindFolder(
        holder: FolderHolder,
        folder: Folder?,
        position: Int
    ) {
        // A null folder leaves the row unchanged rather than clearing it.
        if (folder == null) return
        val context = holder.itemView.context
        val binding = holder.binding
        binding.nameText.text = folder.name
        binding.pathText.text = folder.path
        // A folder with 12 songs shows "12首"; String.format uses the default locale.
        binding.countText.text =
            String.format("%d首", folder.count)
        val primaryColor: Int =
            ThemeColors.primaryColor()
        ThemeUtil.applyTintedDrawable(
            binding.moreButton,
            R.drawable.ic_overflow_white,
            primaryColor
        )
        // The overflow button's listener gets 0, the context, this holder and the folder bound
        // here.
        binding.moreButton.setOnClickListener(FolderClickListener(0, context, holder, folder))
        // Row click and long click are wired only when an item listener exists, and both capture
        // the bind-time position.
        if (onItemClickListener != null) {
            binding.rootLayout.setOnClickListener(ItemClickListener(this, position, 3))
            binding.rootLayout
                .setOnLongClickListener(FolderLongClickListener(this, position))
        }
        // This is set on every bind so a recycled row does not keep another position's highlight.
        binding.rootLayout.isSelected =
            choice.isSelected(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FolderHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return FolderHolder(view)
    }

    class FolderHolder(view: View) :
        BaseViewHolder(view) {
        val binding: ItemFolderRecycleBinding

        /**
         * Each lookup first sets missingId to its own id, so the exception names the first child
         * the layout lacks.
         */
        init {
            // Id of the first required child view that could not be found
            var missingId = 2131296843
            var found: ItemFolderRecycleBinding? = null
            val moreButton = ViewBindings.findChildViewById<ImageButton>(view, 2131296843)
            if (moreButton != null) {
                missingId = 2131296844
                // This ImageView is only checked for presence; the binding does not keep it.
                if (ViewBindings.findChildViewById<ImageView>(view, 2131296844) != null) {
                    missingId = 2131296845
                    val nameText = ViewBindings.findChildViewById<TextView>(view, 2131296845)
                    if (nameText != null) {
                        missingId = 2131296846
                        val countText = ViewBindings.findChildViewById<TextView>(view, 2131296846)
                        if (countText != null) {
                            missingId = 2131296847
                            val pathText = ViewBindings.findChildViewById<TextView>(view, 2131296847)
                            if (pathText != null) {
                                // The root view is cast to RelativeLayout, so the layout's root
                                // must be one.
                                found = ItemFolderRecycleBinding(
                                    view as RelativeLayout,
                                    moreButton,
                                    nameText,
                                    countText,
                                    pathText
                                )
                            }
                        }
                    }
                }
            }
            binding = found ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}
