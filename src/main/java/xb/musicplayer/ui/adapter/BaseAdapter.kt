/*
 * Keeps a list adapter's rows in one mutable list that setData refills; each bind looks its row up
 * through getItem and hands it to the subclass's bindItem.
 */
package xb.musicplayer.ui.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import app.itemevents.ViewEventListener

/** A list adapter over items, with rows of layoutId and a click listener for its rows. */
abstract class BaseAdapter<D, VH : RecyclerView.ViewHolder?>(val layoutId: Int) : RecyclerView.Adapter<VH>() {
    val items: MutableList<D> = ArrayList()
    var onItemClickListener: ViewEventListener? = null

    open fun getItem(position: Int): D? = items.getOrNull(position)

    abstract fun bindItem(holder: VH, item: D?, position: Int)

    override fun onBindViewHolder(holder: VH & Any, position: Int) = bindItem(holder, getItem(position), position)

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    open fun setData(data: List<D>?) {
        items.clear()
        // A null list leaves the adapter empty.
        if (data != null) items.addAll(data)
        notifyDataSetChanged()
    }
}
