/*
 * Holds a cloud list item's view binding, registering its root view with RecyclerView and keeping
 * the binding for later access to its child views.
 */
package app.musicplayer.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import xb.musicplayer.databinding.ItemCloudBinding;

public final class CloudViewHolder extends RecyclerView.ViewHolder {

    public final ItemCloudBinding displaBinding;

    public CloudViewHolder(ItemCloudBinding itemCloudBinding) {
        super(itemCloudBinding.rootView);
        this.displaBinding = itemCloudBinding;
    }
}
