package xb.musicplayer.bean.misc

import xb.musicplayer.bean.mp3.LibraryModel
import java.io.Serializable

/** A library entry that gets its own cover picture: the entry and its list kind. */
data class CustomCover(val model: LibraryModel, val type: Int) : Serializable
