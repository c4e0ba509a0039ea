/*
 * Gives Glide an image stream for a file uri. loadData reads the embedded picture through
 * MediaMetadataRetriever, or falls back to AudioFiles.openStream when there is none. It reports
 * the result or the failure through the callback and keeps the stream in a field. Glide's later
 * call to cleanup closes that stream.
 */
package app.lornetra

import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.GlideException
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class LorneTraFetcher(private val fileUri: Uri) : DataFetcher<InputStream> {
    private var stream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val retriever = MediaMetadataRetriever()
        try {
            // Only the uri's path reaches the retriever, so the scheme plays no part in what is
            // read.
            retriever.setDataSource(fileUri.path)
            val art = retriever.embeddedPicture
            // Without an embedded picture the stream comes from AudioFiles instead.
            if (art != null) {
                stream = ByteArrayInputStream(art)
            } else {
                stream = AudioFiles.openStream(fileUri.path)
            }
            callback.onDataReady(stream)
        } catch (ex: Exception) {
            callback.onLoadFailed(GlideException(ex.message, ex))
        } finally {
            // The retriever is released on success and on failure alike. The embedded art is
            // already a byte array in memory, so its stream does not depend on the retriever.
            retriever.release()
        }
    }

    override fun cleanup() {
        try {
            // A close failure is swallowed so cleanup never throws.
            if (stream != null) {
                stream!!.close()
            }
        } catch (ignored: IOException) {
        }
    }

    /**
     * There is nothing to interrupt, because loadData finishes all its work before it returns.
     */
    override fun cancel() {}

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
