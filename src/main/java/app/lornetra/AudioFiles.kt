package app.lornetra

import org.jaudiotagger.audio.AudioFileIO
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/** Reads an audio file's tags. */
object AudioFiles {
    /** The cover picture in the file's tag; a file without one fails the load. */
    @JvmStatic
    fun openStream(path: String?): InputStream {
        val art = AudioFileIO.read(File(path ?: "")).tag?.firstArtwork?.binaryData
            ?: throw FileNotFoundException("No cover in $path")
        return ByteArrayInputStream(art)
    }
}
