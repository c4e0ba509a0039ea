package xb.musicplayer.bean.misc

import android.content.Context
import android.net.Uri
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.signature.ObjectKey
import xb.musicplayer.bean.mp3.LibraryModel
import java.io.File
import java.io.Serializable

/** A library entry that gets its own cover picture: the entry and its list kind. */
data class CustomCover(val model: LibraryModel, val type: Int) : Serializable {
    companion object {
        /** Where the cover chosen for an entry of this kind and key is kept. */
        @JvmStatic
        fun file(context: Context, type: Int, key: String) = File(File(context.filesDir, "cover"), "${type}_$key")

        /**
         * Loads the cover chosen for the entry of this kind and key, else the tag picture of the
         * song file at path (the "embedded" model LorneTraModelLoader serves).
         */
        @JvmStatic
        fun <T> load(request: RequestBuilder<T>, context: Context, type: Int, key: String, path: String): RequestBuilder<T> {
            val chosen = file(context, type, key)
            val source: Any = if (chosen.exists()) chosen else Uri.Builder().scheme("embedded").path(path).build()
            return request.load(source).signature(ObjectKey(chosen.lastModified()))
        }

        /** Keeps the picked image as the entry's cover. */
        @JvmStatic
        fun save(context: Context, cover: CustomCover, image: Uri) {
            val target = file(context, cover.type, cover.model.key)
            target.parentFile?.mkdirs()
            context.contentResolver.openInputStream(image)?.use { input -> target.outputStream().use { input.copyTo(it) } }
        }
    }
}
