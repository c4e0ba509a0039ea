/*
 * Lists five fixed size thresholds, each with a check icon that marks the row at selectedPosition.
 * Every bind picks the icon and tint from that comparison, and each row's click goes to an
 * ItemClickListener built with this adapter, the row's position and 2.
 */
package xb.musicplayer.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ItemClickListener
import xb.musicplayer.R
import xb.musicplayer.ui.dialog.SizeChangeListener

class FilterSizeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class FilterSizeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivCheck)
        val label: TextView = view.findViewById(R.id.tvSizeLabel)
    }

    val sizeLabels = listOf("0K", "500K", "1MB", "2MB", "5MB")
    /**
     * -1 matches no position, so every row shows the unselected icon and tint until this is set;
     * assigning it does not rebind rows by itself.
     */
    var selectedPosition = -1
    var listener: SizeChangeListener? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_size, parent, false)
        return FilterSizeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FilterSizeViewHolder
        holder.label.text = sizeLabels[position]
        // With selectedPosition 2, row 2 gets the first icon and primary_color, and rows 0, 1, 3
        // and 4 get the second icon and the other color.
        val iconRes = if (position == selectedPosition) {
            2131689489
        } else {
            2131689490
        }
        holder.icon.setImageResource(iconRes)
        val tint = if (position == selectedPosition) R.color.primary_color else 2131099843
        holder.icon.imageTintList = ContextCompat.getColorStateList(holder.itemView.context, tint)
        // The position is captured at bind time, so it matches the label set on this row.
        holder.itemView.setOnClickListener(ItemClickListener(this, position, 2))
    }

    override fun getItemCount(): Int = sizeLabels.size
}
