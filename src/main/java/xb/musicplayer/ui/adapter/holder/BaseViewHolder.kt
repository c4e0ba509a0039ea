package xb.musicplayer.ui.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row: its content view. */
open class BaseViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView)
