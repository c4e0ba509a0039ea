package app.musicplayer.ui.activity

import com.google.gson.reflect.TypeToken
import xb.musicplayer.bean.misc.Library

/**
 * Same type as LibraryListTypeToken; the library category dialog parses with it.
 */
class OldLibraryListTypeToken : TypeToken<List<Library?>?>()
