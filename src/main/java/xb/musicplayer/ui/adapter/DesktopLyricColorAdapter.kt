package xb.musicplayer.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.musicplayer.util.ColorUtil
import dimen.DimenUtils
import xb.musicplayer.R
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
        val color = if (item == null) 0 else ColorUtil.resolveColor(item)
        view.background = GradientDrawable().apply {
            setColor(color)
            if (color == selectedColor) setStroke(DimenUtils.dpToPx(view.context, 2f), 0xFFFFFFFF.toInt())
        }
        view.setOnClickListener { onItemClickListener?.onItemLongClick(holder.bindingAdapterPosition, it) }
    }

    companion object {
        /** The colours offered (colour resources): red, orange, yellow, green, cyan, blue, purple, pink, white, grey. */
        val colors = listOf(
            R.color.lyric_red, R.color.lyric_orange, R.color.lyric_yellow, R.color.lyric_green, R.color.lyric_cyan,
            R.color.lyric_blue, R.color.lyric_purple, R.color.lyric_pink, R.color.lyric_white, R.color.lyric_grey
        )
    }
}
