package xb.musicplayer.bean.misc

import android.content.Context
import android.net.Uri
import xb.musicplayer.bean.mp3.LibraryModel
import java.io.File
import java.io.Serializable

/** A library entry that gets its own cover picture: the entry and its list kind. */
data class CustomCover(val model: LibraryModel, val type: Int) : Serializable {
    companion object {
        /** Where the cover chosen for an entry of this kind and key is kept. */
        @JvmStatic
        fun file(context: Context, type: Int, key: String) = File(File(context.filesDir, "cover"), "${type}_$key")

        /** Keeps the picked image as the entry's cover. */
        @JvmStatic
        fun save(context: Context, cover: CustomCover, image: Uri) {
            val target = file(context, cover.type, cover.model.key)
            target.parentFile?.mkdirs()
            context.contentResolver.openInputStream(image)?.use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }
}
