/*
 * Shared helpers for the player. They collect song ids for a genre, keep only WebDAV entries that
 * look like audio, check screen orientation, launch coroutines that pass exceptions to a handler,
 * and write files and folders into a zip stream. zipPaths owns the stream and closes it, handing
 * each path to zipFiles. zipFiles recurses into folders and prefixes entry names with the folder
 * path.
 */
package xb.musicplayer.misc

import android.content.Context
import android.content.res.Configuration
import app.playback.PlaylistFunction
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import text.StringUtils
import webdav.WebDavEntry
import xb.musicplayer.bean.mp3.Genre
import xb.musicplayer.service.MusicService
import app.musicplayer.util.MediaRepository

object MiscUtils {

    @JvmStatic
    fun getSongIdsByGenre(genre: Genre): ArrayList<Long> {
        val songs = MediaRepository.getGenreSongs(genre.id, null)
        // Capacity is preset to the song count, so the list never grows while it fills.
        val songIds = ArrayList<Long>(songs.size)
        for (song in songs) {
            songIds.add(song.id)
        }
        return songIds
    }

    /**
     * Lowercase extensions, compared with the text after the last dot in a WebDAV path.
     */
    @JvmField
    val AUDIO_EXTENSIONS = setOf("wav", "aif", "au", "mp3", "ram", "wma", "mmf", "amr", "aac", "flac")

    @JvmStatic
    fun isAudioFile(entry: WebDavEntry): Boolean {
        // WebDAV reports collections with this content type, so folders are rejected before any
        // extension check.
        if ("httpd/unix-directory" == entry.detail.contentType) {
            return false
        }
        if (entry.uri.path.isNullOrEmpty()) {
            return false
        }
        val fileSiffix = entry.uri.path.let {
            var index = it.lastIndexOf(".")
            (if (index != -1) {
                it.substring(index + 1, it.length)
            } else {
                it
            }).toLowerCase(Locale.getDefault())
        }
        if (AUDIO_EXTENSIONS.contains(fileSiffix)) {
            return entry.detail.contentType == "application/octet-stream"
                    || entry.detail.contentType.startsWith("audio")
        }
        return false
    }

    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }


    @JvmStatic
    fun tryLaunch(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext,
                  start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend () -> Unit, onError: ((Exception) -> Unit)?) {
        scope.launch(context, start) {
            // CancellationException is an Exception, so cancelling the job while block is
            // suspended also reaches onError. With a null onError, exceptions are swallowed.
            try {
                block.invoke()
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    @JvmStatic
    fun tryLaunch(scope: CoroutineScope, block: suspend () -> Unit) {
        tryLaunch(scope, block = block, onError = PlaylistFunction(11))
    }

    @JvmStatic
    fun tryLaunch(service: MusicService, block: suspend () -> Unit, onError: ((Exception) -> Unit)?) {
        // MusicService is passed as the CoroutineScope, with the default context and start.
        tryLaunch(service, EmptyCoroutineContext, CoroutineStart.DEFAULT, block, onError)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(outputStream: ZipOutputStream, fileList: Array<File>, basePath: String?) {
        // With basePath "music" and file "a.mp3", the entry becomes "music/a.mp3". A null basePath
        // puts entries at the top level.
        val path = if (basePath == null) "" else "$basePath/"

        // An empty folder still gets an entry ending in a slash, so it shows up in the archive.
        if (fileList.isEmpty()) {
            val entry = ZipEntry(path)
            outputStream.putNextEntry(entry)
            outputStream.closeEntry()
        }

        for (file in fileList) {
            if (file.isFile) { // if it's a file add entry to zip
                val entry = ZipEntry(StringUtils.join(path, file.name))
                val buffer = BufferedInputStream(FileInputStream(file), 8192)
                outputStream.putNextEntry(entry)
                // A fresh buffer wraps the zip stream for each file. It is flushed but not closed,
                // because closing it would close the zip stream.
                val output = BufferedOutputStream(outputStream, 8192)
                buffer.use { it.copyTo(output) }
                output.flush()
                // The flush must come before closeEntry so that buffered bytes land in this entry.
                outputStream.closeEntry()
            } else { // if it's a folder add entries for each file inside
                // The folder path becomes the new base, e.g. base "music" and folder "rock" give
                // entries under "music/rock/".
                zipFiles(outputStream, file.listFiles(), StringUtils.join(path, file.name))
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun zipPaths(outputStream: ZipOutputStream, vararg paths: String) {
        // use closes the zip stream when the loop ends or throws, so callers must not write to it
        // afterwards.
        outputStream.use {
            for (file in paths.map { File(it) }) {
                // Plain files go in at the top level. Directories become a folder named after the
                // directory, and paths that are neither are skipped.
                if (file.isFile) {
                    zipFiles(it, arrayOf(file), null)
                } else if (file.isDirectory) {
                    zipFiles(it, file.listFiles(), file.name)
                }
            }
        }
    }

}
