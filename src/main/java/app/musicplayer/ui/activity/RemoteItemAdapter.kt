/*
 * Count and binding both read the fragment's items list, so each row shows whatever entry sits at
 * its position when it is bound, and that list must stay in step with what the adapter was last
 * told.
 */
package app.musicplayer.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xb.musicplayer.databinding.ItemCloudBinding

/** The cloud tab's entries: each shows its label and opens its screen when tapped. */
class RemoteItemAdapter(private val fragment: RemoteFragment) : RecyclerView.Adapter<CloudViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CloudViewHolder(ItemCloudBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CloudViewHolder, position: Int) {
        val item = fragment.items[position]
        holder.displaBinding.desc.text = item.desc
        // Set on every bind, so a recycled row always takes the listener of the entry it now
        // shows.
        holder.itemView.setOnClickListener(item.onClickListener)
    }

    override fun getItemCount() = fragment.items.size
}
