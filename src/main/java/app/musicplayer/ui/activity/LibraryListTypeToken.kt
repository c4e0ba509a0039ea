/*
 * Supplies Gson with the generic list-of-Library type used to read saved library categories.
 */
package app.musicplayer.ui.activity

import com.google.gson.reflect.TypeToken
import xb.musicplayer.bean.misc.Library

class LibraryListTypeToken : TypeToken<List<Library?>?>()
