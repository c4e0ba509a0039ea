package xb.musicplayer.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import dimen.DimenUtils
import xb.musicplayer.ui.adapter.holder.BaseViewHolder

/**
 * The desktop lyric's colour swatches, each itemWidth wide; the chosen one (selectedColor, also
 * named textColor) is ringed. A tap goes to the listener as its long click, as in the other lists.
 */
class DesktopLyricColorAdapter(layoutId: Int) : BaseAdapter<Int, BaseViewHolder>(layoutId) {
    var itemWidth = 0
    var selectedColor = 0
    var textColor: Int
        get() = selectedColor
        set(value) { selectedColor = value }

    fun setItems(colors: List<Int>) = setData(colors)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun bindItem(holder: BaseViewHolder, item: Int?, position: Int) {
        val view = holder.itemView
        view.layoutParams = view.layoutParams.apply { width = itemWidth }
        view.background = GradientDrawable().apply {
            setColor(item ?: 0)
            if (item == selectedColor) setStroke(DimenUtils.dpToPx(view.context, 2f), 0xFFFFFFFF.toInt())
        }
        view.setOnClickListener { onItemClickListener?.onItemLongClick(holder.bindingAdapterPosition, it) }
    }

    companion object {
        /** The colours offered: red, orange, yellow, green, cyan, blue, purple, pink, white, grey. */
        val colors = listOf(
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4,
            0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFFF9F9F9, 0xFF9E9E9E
        ).map { it.toInt() }
    }
}
