package xb.musicplayer.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import choice.MultiChoice

/** The songs of one album, artist, folder, playlist or genre. */
class ChildHolderAdapter(choice: MultiChoice, recyclerView: RecyclerView) : SongAdapter(choice, recyclerView)
