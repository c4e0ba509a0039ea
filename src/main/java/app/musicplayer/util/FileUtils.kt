/*
 * Static helpers for file handling, formatting and app state. Deletion walks a directory tree
 * depth-first, removing children before their parent, and each removal renames the entry to a
 * timestamped sibling before deleting it. Other helpers build share intents through the app's
 * FileProvider, sum directory sizes, format millisecond durations, hash keys to hex, and resolve
 * display titles and type labels. Several read the context from AppContextHolder, so it must be
 * set before they run.
 */
package app.musicplayer.util

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import core.AppContextHolder
import state.StartedActivities
import xb.musicplayer.R
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtils {
    @JvmStatic
    fun createShareIntent(context: Context, file: File): Intent {
        var shareIntent: Intent
        try {
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths. In that case a toast is shown and an empty Intent is
            // returned, so callers always get a non-null intent, but it may have no action.
            val fileUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            shareIntent = Intent().setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, fileUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("image/*")
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show()
            shareIntent = Intent()
        }
        return shareIntent
    }

    @JvmStatic
    fun renameAndDelete(f: File?) {
        if (f != null) {
            val parentPath = f.parent ?: return
            // The entry is renamed to parent/<current millis> and then deleted under that new
            // name. If the rename fails, the file stays in place and nothing is reported to the
            // caller.
            val reName = parentPath + File.separator + System.currentTimeMillis()
            val newF = File(reName)
            val isSuccess = f.renameTo(newF)
            if (isSuccess) {
                newF.delete()
            }
        }
    }

    @JvmStatic
    fun deleteRecursively(f: File?) {
        if (f == null) {
            return
        }
        if (f.isFile) {
            renameAndDelete(f)
            return
        }
        if (f.isDirectory) {
            val files = f.listFiles()
            if (files.isNullOrEmpty()) {
                renameAndDelete(f)
            } else {
                // Children go first because File.delete does not remove a non-empty directory.
                files.forEach { deleteRecursively(it) }
                renameAndDelete(f)
            }
        }
    }

    @JvmStatic
    fun getDirectorySize(f: File?): Long {
        var count: Long = 0
        if (f != null) {
            try {
                // listFiles returns null for a plain file or on I/O error, and that level then
                // adds 0. Passing a single file therefore returns 0, not its length.
                val files = f.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isDirectory) {
                            count += getDirectorySize(file)
                        } else {
                            count += file.length()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return count
    }

    @JvmStatic
    fun formatDuration(duration: Long): String {
        // Minutes are never wrapped into hours. For example, 125000 ms gives min 2 and sec 5, so
        // "02:05", while 3900000 ms gives "65:00".
        val min = duration.toInt() / 1000 / 60
        val sec = (duration / 1000).toInt() % 60
        return if (min < 10) {
            if (sec < 10) {
                "0$min:0$sec"
            } else {
                "0$min:$sec"
            }
        } else {
            if (sec < 10) {
                "$min:0$sec"
            } else {
                "$min:$sec"
            }
        }
    }

    @JvmStatic
    fun getMd5(key: String): String {
        var cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray())
            val sb = StringBuilder()
            for (aByte in mDigest.digest()) {
                // Masking with 0xFF maps each signed byte to 0..255. One-digit results are
                // zero-padded, so each byte adds two hex characters and the result is 32
                // characters long.
                val hex = Integer.toHexString(0xFF and aByte.toInt())
                if (hex.length == 1) {
                    sb.append('0')
                }
                sb.append(hex)
            }
            cacheKey = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, the key becomes the decimal String.hashCode, which can be
            // negative.
            cacheKey = key.hashCode().toString()
        }
        return cacheKey
    }

    @JvmStatic
    fun isAppOnForeground(): Boolean {
        // Returns true if the application is currently visible to the user; false otherwise.
        return try {
            // Only a process whose name equals the package name and whose importance is
            // IMPORTANCE_FOREGROUND counts. A missing service or a null process list returns false
            // rather than using the fallback.
            val activityManager = AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
            val packageName = AppContextHolder.context.packageName
            val appProcesses = activityManager.runningAppProcesses ?: return false

            for (appProcess in appProcesses) {
                if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
            false
        } catch (ex: Exception) {
            android.util.Log.i("FileUtils", "isAppOnForeground(), ex: ${ex.message}")
            // Fall back to the tracked count of visible activities
            StartedActivities.foregroundActivityCount > 0
        }
    }

    @JvmStatic
    fun getDisplayTitle(mode: Int, title: String?): String {
        return when (mode) {
            // Example: "song.mp3" becomes "song". A title starting with a dot has indexOf 0, so it
            // is kept whole.
            3 -> {
                // Keep only the part before the first dot
                if (title == null || title == "") AppContextHolder.context.getString(R.string.unknown)
                else if (title.indexOf(".") > 0) title.substring(0, title.indexOf(".")) else title
            }
            0 -> {
                if (title == null || title == "") AppContextHolder.context.getString(R.string.unknown)
                else title
            }
            else -> {
                // Mode 1 uses unknown_image. Every other mode except 0 and 3 uses other.
                if (title == null || title == "") AppContextHolder.context.getString(
                    if (mode == 1) R.string.unknown_image
                    else R.string.other
                )
                else title
            }
        }
    }

    @JvmStatic
    fun sendLocalBroadcast(intent: Intent?) {
        // The !! throws NullPointerException for a null intent.
        LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent!!)
    }

    fun getType(mimeType: String): String {
        if ("audio/mpeg" == mimeType) {
            return "mp3"
        }
        if ("audio/flac" == mimeType) {
            return "flac"
        }
        if ("audio/mp4a-latm" == mimeType) {
            return "aac"
        }
        // This runs after the exact matches, so any remaining type that contains "ape" maps to
        // "ape".
        if (mimeType.contains("ape")) {
            return "ape"
        }
        try {
            // substring(6) drops the six-character "audio/" prefix, so "audio/ogg" becomes "ogg".
            // Types without that text are returned unchanged.
            return if (mimeType.contains("audio/")) mimeType.substring(6)
            else mimeType
        } catch (e: Exception) {
        }
        return mimeType
    }

    fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver?) {
        if (context != null) {
            try {
                // Exceptions such as IllegalArgumentException for a receiver that was never
                // registered are swallowed. A null context does nothing.
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
            }
        }
    }
}
