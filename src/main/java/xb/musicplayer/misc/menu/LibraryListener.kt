package xb.musicplayer.misc.menu

import android.content.Context
import xb.musicplayer.bean.mp3.LibraryModel

/**
 * A library entry's menu request: the entry, which list it is in (kind, also read as type:
 * 1 album, 2 artist, 3 folder, 4 playlist, 6 genre) and its title.
 */
class LibraryListener(val context: Context, val model: LibraryModel, val kind: Int, val title: String) {
    val type: Int get() = kind
}
