/*
 * Combines many unrelated callback and factory roles in one object, whose int type changes
 * behaviour only in construct. The companion holds a lazily created shared instance, a binary
 * search over a sorted, newline-separated byte table matched against domain labels, and an overlay
 * permission check done through reflection. Instance methods set media data sources from file
 * descriptors, read a value from a bound system service, log interstitial ad callbacks in debug
 * builds, create SHA-256 digest holders, and send a player broadcast when a switch changes.
 */
package app.util.device

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Binder
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.util.Log
import android.view.View
import callbacks.InterstitialCallback
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import app.common.CommonUtils
import app.digest.DigestContainer
import preference.OnSwitchChangeListener
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import app.playback.PlaylistRepository
import com.bumptech.glide.util.pool.FactoryPools
import app.service.BinderConnection
import com.bumptech.glide.load.resource.bitmap.B_2
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.manager.n_2
import com.google.gson.internal.ObjectConstructor
import com.soundcloud.android.crop.g_2
import com.umeng.analytics.pro.Y
import com.umeng.analytics.pro.i_2
import com.umeng.analytics.pro.j_2
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.slf4j.ILoggerFactory
import org.slf4j.helpers.NOPLogger

class DeviceUtils(@JvmField val type: Int) : FactoryPools.Factory<Any>, Downsampler.DecodeCallbacks, B_2, n_2, ObjectConstructor<Any>, g_2, Y,
    ILoggerFactory, InterstitialCallback, OnSwitchChangeListener {

    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance hands a fully built object to
         * other threads.
         */
        @JvmField
        @Volatile
        var instance: DeviceUtils? = null

        /**
         * Binary search over the newline-separated entries in [labels] for the entry that
         * matches the domain labels starting at [labelIndex].
         */
        @JvmStatic
        fun binarySearch(labels: ByteArray, domain: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = labels.size
            while (low < high) {
                // The range low to high holds byte offsets, not entry indexes. Each step backs up
                // to the newline before the midpoint, or to -1 at the start of the table, so start
                // is always the first byte of an entry. Every entry, including the last, needs a
                // trailing newline for the forward scan to stop.
                var mid = (low + high) / 2
                while (mid > -1 && labels[mid] != 10.toByte()) {
                    mid--
                }
                val start = mid + 1
                var end = 1
                while (labels[start + end] != 10.toByte()) {
                    end++
                }
                val lineEnd = start + end
                val entryLength = lineEnd - start

                var currentLabelIndex = labelIndex
                var expectDot = false
                var currentLabelByteIndex = 0
                var entryByteIndex = 0
                var compareResult: Int
                // Compares the domain labels joined with dots against the entry, byte by byte as
                // unsigned values. For example, the labels ["b","com"] are read as "b.com".
                while (true) {
                    val domainByte: Int
                    if (expectDot) {
                        domainByte = '.'.code
                        expectDot = false
                    } else {
                        domainByte = domain[currentLabelIndex][currentLabelByteIndex].toInt() and 0xff
                    }
                    val entryByte = labels[start + entryByteIndex].toInt() and 0xff
                    compareResult = domainByte - entryByte
                    if (compareResult != 0) {
                        break
                    }
                    entryByteIndex++
                    currentLabelByteIndex++
                    if (entryByteIndex == entryLength) {
                        break
                    }
                    if (domain[currentLabelIndex].size == currentLabelByteIndex) {
                        if (currentLabelIndex == domain.size - 1) {
                            break
                        }
                        currentLabelIndex++
                        expectDot = true
                        // Set to -1 because the dot takes one loop pass, and the increment after
                        // it brings the index to 0 for the first byte of the next label.
                        currentLabelByteIndex = -1
                    }
                }

                // A negative result means the domain sorts before this entry, so the search keeps
                // the offsets below it. A positive result moves the search past the entry's
                // newline.
                if (compareResult < 0) {
                    high = mid
                } else if (compareResult > 0) {
                    low = lineEnd + 1
                } else {
                    // All compared bytes matched, so the shorter side sorts first. For example,
                    // entry "b.co" against domain "b.com" leaves 0 entry bytes and 1 domain byte,
                    // so the search moves upward. Equal remaining counts mean an exact match, and
                    // the entry is returned as text.
                    val entryBytesLeft = entryLength - entryByteIndex
                    var labelBytesLeft = domain[currentLabelIndex].size - currentLabelByteIndex
                    for (i in currentLabelIndex + 1 until domain.size) {
                        labelBytesLeft += domain[i].size
                    }
                    if (labelBytesLeft < entryBytesLeft) {
                        high = mid
                    } else if (labelBytesLeft > entryBytesLeft) {
                        low = lineEnd + 1
                    } else {
                        return String(labels, start, entryLength, StandardCharsets.UTF_8)
                    }
                }
            }
            // Null when the range empties without an exact match.
            return null
        }

        /**
         * Whether the app may draw overlay windows; Flyme devices are checked through AppOps.
         */
        @JvmStatic
        fun hasOverlayPermission(context: Context): Boolean {
            val result: Boolean
            // On these builds the permission is read through the hidden AppOpsManager.checkOp by
            // reflection. Only a result of 0 counts as allowed, and any exception means not
            // allowed.
            if (Build.DISPLAY.lowercase(Locale.getDefault()).contains("flyme")) {
                val appOpsManager = context.getSystemService("appops") as AppOpsManager?
                var allowed = false
                try {
                    val checkOp = AppOpsManager::class.java.getDeclaredMethod(
                        "checkOp",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    )
                    if ((checkOp.invoke(appOpsManager, 24, Binder.getCallingUid(), context.packageName) as Int) == 0) {
                        allowed = true
                    }
                } catch (e: Exception) {
                    Log.e("MeizuUtils", Log.getStackTraceString(e))
                }
                result = allowed
            } else {
                // Starts as true, so if the reflective call to Settings.canDrawOverlays throws,
                // the permission is reported as granted.
                var canDraw: Boolean? = true
                try {
                    canDraw = Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
                        .invoke(null, context) as Boolean?
                } catch (e: Exception) {
                    Log.e("FloatWindowManager", Log.getStackTraceString(e))
                }
                result = canDraw!!
            }
            return result
        }

        /**
         * Uses double-checked locking on the class object, and creates the instance with type 0.
         */
        @JvmStatic
        fun getInstance(): DeviceUtils {
            if (instance == null) {
                synchronized(DeviceUtils::class.java) {
                    if (instance == null) {
                        instance = DeviceUtils(0)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Returns null if binding is refused or any step throws. When bindService returned true, the
     * connection is unbound in finally, after the return value has been computed.
     */
    override fun a(context: Context): String? {
        val connection = BinderConnection(2)
        val intent = Intent()
        intent.setClassName(
            "com.samsung.android.deviceidservice",
            "com.samsung.android.deviceidservice.DeviceIdService"
        )
        if (context.bindService(intent, connection, 1)) {
            try {
                return (j_2.a(connection.getBinder()) as i_2).a()
            } catch (e: Exception) {
                return null
            } finally {
                context.unbindService(connection)
            }
        }
        return null
    }

    /**
     * The ad callbacks in this class only log in debug builds, and code and msg are not used.
     */
    override fun onAdLoadFailed(code: Int, msg: String) {
        if (CommonUtils.debugEnabled) {
            Log.d("MainActivityTag", "loadInsertAd onAdLoadFailed")
        }
    }

    override fun onDecodeComplete(recycler: BitmapPool, bitmap: Bitmap) {}

    override fun onAdLoaded(view: View?) {
        if (CommonUtils.debugEnabled) {
            Log.d("MainActivityTag", "loadInsertAd onAdLoaded")
        }
    }

    /**
     * Type 9 yields an insertion-ordered set, and every other type yields a concurrent map, so
     * callers must know which type they built.
     */
    override fun construct(): Any {
        return when (type) {
            9 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    /**
     * Every name gets the same no-op logger, so anything logged through this factory is discarded.
     */
    override fun getLogger(name: String?): org.slf4j.Logger {
        return NOPLogger.NOP_LOGGER
    }

    override fun onAdPositionClose() {
        if (CommonUtils.debugEnabled) {
            Log.d("MainActivityTag", "loadInsertAd onAdPositionClose")
        }
    }

    /**
     * Construction runs under this object's monitor, which serialises it with other blocks
     * synchronized on the same instance.
     */
    fun newPlaylistRepository(): PlaylistRepository {
        val repository: PlaylistRepository
        synchronized(this) {
            repository = PlaylistRepository()
        }
        return repository
    }

    @Throws(IOException::class)
    override fun j(extractor: MediaExtractor, data: Any) {
        extractor.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    override fun onObtainBounds() {}

    /**
     * Ignores value, so every change sends the same local broadcast built from intent code 20.
     */
    override fun onSwitchChanged(value: Boolean) {
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(20, false))
    }

    override fun m(retriever: MediaMetadataRetriever, data: Any) {
        retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    override fun onAdClose() {
        if (CommonUtils.debugEnabled) {
            Log.d("MainActivityTag", "loadInsertAd onAdClose")
        }
    }

    override fun onAdShow() {
        if (CommonUtils.debugEnabled) {
            Log.d("MainActivityTag", "loadInsertAd onAdShow")
        }
    }

    /**
     * Each call wraps a new SHA-256 MessageDigest. The checked NoSuchAlgorithmException is
     * rethrown unchecked, since every Java platform must provide SHA-256.
     */
    override fun create(): Any {
        try {
            return DigestContainer(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }
}
