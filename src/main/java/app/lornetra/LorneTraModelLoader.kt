package app.lornetra

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

// Serves uris with the "embedded" scheme from the audio file's embedded cover art.
class LorneTraModelLoader : ModelLoader<Uri, InputStream> {
    override fun handles(uri: Uri): Boolean {
        return uri.scheme == "embedded"
    }

    /**
     * The cache key is the uri alone; width, height and options don't change what is fetched.
     */
    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(model), LorneTraFetcher(model))
    }

    /** Registered with Glide (App.onCreate) so that "embedded" uris load a song's own cover. */
    class Factory : ModelLoaderFactory<Uri, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) = LorneTraModelLoader()

        override fun teardown() {}
    }
}
