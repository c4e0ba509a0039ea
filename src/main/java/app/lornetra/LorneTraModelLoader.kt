package app.lornetra

import android.net.Uri
import cachekey.UriKey
import modelloader.ImageDecoder
import modelloader.RewardHolder
import y.j_2
import java.io.InputStream

// Serves uris with the "embedded" scheme from the audio file's embedded cover art.
class LorneTraModelLoader : ImageDecoder<Uri, InputStream> {
    override fun handles(uri: Uri): Boolean {
        return uri.scheme == "embedded"
    }

    /**
     * The cache key is the uri alone; width, height and options don't change what is fetched.
     */
    override fun buildLoadData(model: Uri, width: Int, height: Int, options: j_2): RewardHolder<InputStream> {
        return RewardHolder(UriKey(model), LorneTraFetcher(model))
    }
}
