/*
 * Reads the text at a content Uri line by line and maps each listed media path to a song id from
 * MediaRepository. It returns the ids in file order as an ArrayList<Long> and drops lines that
 * match nothing.
 */
package app.helper

import android.content.Context
import android.net.Uri
import io.reactivex.functions.Function
import app.musicplayer.util.MediaRepository
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.ArrayList

class ScanM3uFunction(val context: Context, val uri: Uri) : Function<Any?, Any?> {

    override fun apply(t: Any): Any? {
        val songIds = ArrayList<Long>()
        val stream = context.contentResolver.openInputStream(uri)
        BufferedReader(InputStreamReader(stream)).use { it.readLines() }.forEachIndexed { index, line ->
            // Lines starting with # are the header and track info; blank lines name no file
            if (line.isNotBlank() && !line.startsWith("#")) {
                var songId = -1L
                val file = File(line)
                // An existing file is matched by its exact _data path. Otherwise the line is
                // matched as a path suffix with backslashes turned into slashes: Music\a.mp3
                // becomes %Music/a.mp3 and matches /storage/emulated/0/Music/a.mp3. Only the first
                // match is used.
                if (file.exists() && file.isFile) {
                    val songs = MediaRepository.querySongs("_data = ?", arrayOf(line), null)
                    if (songs.isNotEmpty()) {
                        songId = songs[0].id
                    }
                } else {
                    val songs = MediaRepository.querySongs("_data like ?", arrayOf("%" + line.replace("\\", "/")), null)
                    if (songs.isNotEmpty()) {
                        songId = songs[0].id
                    }
                }
                if (songId > 0) {
                    songIds.add(songId)
                }
            }
        }
        return ArrayList(songIds.filter { songId ->
            songId > 0
        })
    }
}
