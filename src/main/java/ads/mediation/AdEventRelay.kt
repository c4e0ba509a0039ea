/*
 * Relays callbacks from several ad SDKs to mediation callers, and also reads from an input stream,
 * copies streams to files for Glide, serves as a Gson context and object constructor, runs file
 * writes under a lock, applies a chosen desktop-lyric colour and records custom analytics events.
 * Each instance holds a kind code and a target object, and most methods cast target to the one
 * type they need, so an instance only works for the methods that match how it was built. Ad
 * callbacks switch on kind to pick the holder type, then pass each event on as a numeric code with
 * a value set: 50005 carries the ad holder and 50006 a wrapped error. trackEvent validates an
 * event, builds a JSON record and marks the first occurrence of tracked names. It does this
 * through the flag object in target, which refreshTrackList rebuilds and saveTrackList stores. The
 * shared appContext must be set before the tracking methods run.
 */
package ads.mediation

import app.prefs.SharedPrefs
import gdtadapter.AdErrorWrapper
import gdtadapter.BannerAdHolder
import gdtadapter.InterstitialHolder
import gdtadapter.NativeAdItem
import gdtadapter.NativeAdItemData
import gdtadapter.NativeAdItemDataListener
import gdtadapter.NativeAdItemListener
import gdtadapter.NativeFeedHolder
import gdtadapter.NoAdHolder
import gdtadapter.RewardAdHolder
import gdtadapter.SplashAdHolder
import gdtadapter.SplashAdWrapper
import gdtadapter.SplashDataHolder
import gdtadapter.VideoAdHolder
import app.ui.theme.ThemeColors
import modelloading.BufferDecoder
import modelloading.DataReader
import modelloading.ImageDecodeRequest
import modelloading.ImageDecoder
import modelloading.ResourceBundle
import modelloading.TimedCache
import streamloading.StreamDecoder
import app.ui.desktoplyric.DesktopLyricView
import app.session.EventDispatcher
import app.session.UserIdentityStore
import app.ads.AtFeedAdHolder
import core.AppContextHolder
import gsonsupport.GsonHolder
import ksadapter.KsAdHolder
import mediationadapter.ClickAdHolder
import mediationadapter.GMAdHolder
import mediationadapter.InitConfigHolder
import mediationadapter.NotifyAdHolder
import statcommon.PrefsReader
import statcommon.StatUtils
import statlog.DebugFlags
import statdevice.DeviceInfoHolder
import stattrack.TrackNameEncoder
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import debuglog.ValueLogger
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.Encoder
import app.itemevents.ViewEventListener
import mdc.ContextMapAdapter
import app.contextmap.ContextMapProvider
import statsupport.FileWriterCallback
import statsupport.NetworkUtils
import com.umeng.analytics.pro.X
import com.umeng.analytics.pro.y_2
import com.umeng.analytics.pro.H_2
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.anythink.nativead.api.ATNativeNetworkListener
import java.io.EOFException
import com.bytedance.sdk.openadsdk.mediation.bridge.IMediationCustomizeVideo
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashADZoomOutListener
import com.qq.e.comm.util.AdError
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import collections.C_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import xb.musicplayer.ui.adapter.DesktopLyricColorAdapter
import app.musicplayer.util.ColorUtil

class AdEventRelay : NativeADUnifiedListener, UnifiedInterstitialADListener,
    NativeExpressMediaListener, RewardVideoADListener, SplashADZoomOutListener, DataReader,
    Encoder<Any>, ViewEventListener, com.bumptech.glide.load.resource.bitmap.i_2, ObjectConstructor<Any?>,
    JsonSerializationContext, JsonDeserializationContext, IMediationCustomizeVideo,
    NativeADEventListener, UnifiedBannerADListener, GDTAppDialogClickListener, ContextMapAdapter, ContextMapProvider,
    ATNativeNetworkListener {

    /**
     * Selects the branch that the ad callbacks take and, for the int-only constructor, what target
     * is created; the value never changes after construction.
     */
    @JvmField
    val kind: Int
    /**
     * Its runtime type depends on kind and on the constructor used, and a method reached with the
     * wrong type fails on its cast. refreshTrackList replaces it with a new JSONObject, so
     * tracking instances must hold a JSONObject or null here.
     */
    @JvmField
    var target: Any? = null

    /**
     * Pairs a kind code with an existing holder; ad-callback instances are built this way, with
     * kind matching the holder type the callbacks will cast to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind; this.target = target
    }

    /**
     * The flag argument is ignored and target stays null, which suits the tracking methods:
     * refreshTrackList treats a null target as having no earlier flags.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The map copied from the argument is wrapped read-only, so later changes to the argument's
     * map do not show through this instance.
     */
    constructor(relay: com.bumptech.glide.g_2) {
        kind = 16
        target = Collections.unmodifiableMap(HashMap(relay.a))
    }

    /**
     * Sets kind 0, so ad callbacks on this instance fall into their default GMAdHolder branches.
     */
    constructor(context: Context) {
        kind = 0
        target = ContextAdLoader(context, 0)
    }

    /**
     * Chooses target from kind alone; any kind not listed, including 9 as used by createDecoder,
     * gets a ResourceBundle built with 7.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            27 -> {
                ThreadLocal<Any>()
                target = org.slf4j.helpers.a_2()
            }
            // A plain object that writeWithFileLock uses only as its monitor.
            15 -> target = Any()
            10 -> target = TimedCache(500L)
            28 -> target = ConcurrentHashMap<Any, Any>()
            // Nests a kind-10 instance, whose target is a TimedCache, so createDecoder's default
            // branch receives an AdEventRelay as it expects.
            12 -> target = AdEventRelay(10)
            else -> target = ResourceBundle(7)
        }
    }

    companion object {
        /**
         * Shared by every instance; trackEvent, refreshTrackList and saveTrackList all read it, so
         * it must be set before they run.
         */
        @JvmField
        var appContext: Context? = null

        // Keys must be 1..128 bytes; string values at most 256 bytes, or 1024 for the link and url entries.
        @JvmStatic
        fun validateParams(map: HashMap<*, *>?): Boolean {
            try {
                // An empty map goes no further and ends in the false return at the bottom, so
                // trackEvent drops events sent with no parameters.
                if (map!!.isEmpty()) {
                    H_2.a
                } else {
                    var valid = true
                    // Stops at the first bad entry; values that are not strings are not
                    // size-checked here and are type-checked later in trackEvent.
                    for ((rawKey, value) in map) {
                        val key = rawKey as String?
                        val keyIsValid = if (key == null) false else {
                            try {
                                // Length is counted in bytes of the trimmed key, so a 50-character
                                // key of three-byte characters (150 bytes) fails the 128 limit.
                                key.trim { it <= ' ' }.toByteArray().size in 1..128
                            } catch (e: Exception) {
                                false
                            }
                        }
                        if (!keyIsValid) {
                            H_2.a
                            valid = false
                            break
                        }
                        if (value == null) {
                            H_2.a
                            valid = false
                            break
                        }
                        if (value is String) {
                            if ("_\$!link" == key) {
                                val fits = try {
                                    value.toString().trim { it <= ' ' }.toByteArray().size <= 1024
                                } catch (e: Exception) {
                                    false
                                }
                                if (!fits) {
                                    valid = false
                                    break
                                }
                            } else if ("_\$!url" == key) {
                                val fits = try {
                                    value.toString().trim { it <= ' ' }.toByteArray().size <= 1024
                                } catch (e: Exception) {
                                    false
                                }
                                if (!fits) {
                                    valid = false
                                    break
                                }
                            } else {
                                val fits = try {
                                    value.toString().trim { it <= ' ' }.toByteArray().size <= 256
                                } catch (e: Exception) {
                                    false
                                }
                                if (!fits) {
                                    H_2.a
                                    valid = false
                                    break
                                }
                            }
                        }
                    }
                    // Reached with valid still true only if every entry passed; a break leaves it
                    // false and control falls to the false return below.
                    if (valid) return true
                }
            } catch (e: Exception) {
                return true
            }
            try {
                DebugFlags.enabled
            } catch (e: Exception) {
            }
            return false
        }
    }

    // Empty handlers, never called.
    private fun ignoreAdError(error: AdError?) {}
    private fun ignoreLoadError(error: AdError?) {}
    private fun ignoreLoad() {}
    private fun ignoreShow() {}
    private fun ignoreClick() {}
    private fun ignoreClose() {}
    private fun ignoreExposure() {}
    private fun ignoreVideoStart() {}
    private fun ignoreVideoPause() {}
    private fun ignoreVideoComplete() {}
    private fun ignoreStatusChange() {}

    // Rebuilds the tracked-event flags from the stored track list, keeping at most the first 10 entries.
    fun refreshTrackList() {
        try {
            // An empty stored string skips the whole rebuild and leaves target untouched.
            val s = PrefsReader.getString(appContext, "track_list", "")
            if (!TextUtils.isEmpty(s)) {
                // dropLastWhile removes trailing empty pieces, so "a!b!" yields the two names a
                // and b.
                val split = s.split("!".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Collects the existing flags of names still in the list; flags of names no longer
                // listed are dropped when target is replaced below.
                val n = JSONObject()
                if (target as JSONObject? != null) {
                    for (item in split) {
                        val name = TrackNameEncoder.encode(item)
                        if ((target as JSONObject).has(name)) {
                            n.put(name, (target as JSONObject).get(name))
                        }
                    }
                }
                // Target is replaced here, which is why the old flags had to be copied into n
                // first.
                target = JSONObject()
                // Only the first 10 names are kept. For example, with the list "a!b!c" and old
                // flags {a: true, x: false} under encoded names, the result is {a: true, b: false,
                // c: false}.
                if (split.size >= 10) {
                    for (i in 0..9) {
                        val name = TrackNameEncoder.encode(split[i])
                        if (n.has(name)) putTrackFlag(name, n.get(name) as Boolean)
                        else putTrackFlag(name, false)
                    }
                } else {
                    for (item in split) {
                        val name = TrackNameEncoder.encode(item)
                        if (n.has(name)) putTrackFlag(name, n.get(name) as Boolean)
                        else putTrackFlag(name, false)
                    }
                }
                // Writes the rebuilt flags back at once, so a rebuild that dropped names is
                // persisted even when no event is sent.
                saveTrackList()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reads two bytes through f and joins them high byte first: bytes 0x12 then 0x34 give 0x1234,
     * which is 4660. Kotlin evaluates the left f call first, which fixes this order.
     */
    override fun b(): Int {
        return (f().toInt() shl 8) or f().toInt()
    }

    /**
     * Kind 9 decodes from the ResourceBundle held in target; every other kind expects target to be
     * a nested AdEventRelay, as the kind-12 constructor branch makes.
     */
    override fun createDecoder(request: ImageDecodeRequest): ImageDecoder {
        return when (kind) {
            9 -> BufferDecoder(1, target as ResourceBundle)
            else -> StreamDecoder(target as AdEventRelay)
        }
    }

    /**
     * Delegates to the Gson instance in target, so type adapters registered there apply here.
     */
    override fun <T> deserialize(element: JsonElement?, type: Type?): T {
        return (target as GsonHolder).gson.fromJson(element, type)
    }

    /**
     * Keeps reading until byteCount bytes are read or the stream ends, because a single read may
     * return fewer bytes than asked for.
     */
    override fun e(buffer: ByteArray, byteCount: Int): Int {
        var read = 0
        var n = 0
        while (read < byteCount) {
            n = (target as InputStream).read(buffer, read, byteCount - read)
            if (n == -1) break
            read += n
        }
        // EOFException is thrown only when the stream ended before any byte was read. Asking for
        // 10 bytes with 4 left returns 4, and asking for 0 returns 0 without touching the stream.
        if (read == 0 && n == -1) throw EOFException()
        return read
    }

    /**
     * Returns one unsigned byte value from 0 to 255 and throws EOFException at the end of the
     * stream.
     */
    override fun f(): Short {
        val read = (target as InputStream).read()
        if (read == -1) throw EOFException()
        return read.toShort()
    }

    /**
     * Target must hold the Class to build. Gson's UnsafeAllocator makes the instance without
     * running any constructor, so field initialisers do not run.
     */
    override fun construct(): Any? {
        val o = target as Class<*>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(o)
        } catch (e: Exception) {
            throw RuntimeException("Unable to create instance of $o. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    /**
     * Returns a fresh HashMap copy, so callers cannot change the stored map through it, or null
     * when nothing is stored.
     */
    override fun getCopyOfContextMap(): MutableMap<*, *>? {
        val map = (target as org.slf4j.helpers.a_2).get() as Map<*, *>?
        if (map != null) return HashMap(map)
        return null
    }

    /**
     * No video URL is supplied.
     */
    override fun getVideoUrl(): String? = null

    // Builds the custom event JSON and hands it to the stats dispatcher.
    fun trackEvent(eventId: String?, map: HashMap<*, *>?, properties: String?) {
        try {
            val idIsValid = try {
                // The id is trimmed and counted in bytes, giving the same 1 to 128 byte rule that
                // validateParams applies to keys; a null id fails through the caught exception.
                eventId!!.trim { it <= ' ' }.toByteArray().size in 1..128
            } catch (e: Exception) {
                false
            }
            if (!idIsValid) {
                H_2.a
                try {
                    DebugFlags.enabled
                } catch (e: Exception) {
                }
                return
            }

            // Any early return in this method drops the whole event silently, with no signal to
            // the caller.
            if (!validateParams(map)) return
            // At most 100 parameters are accepted; exactly 100 passes.
            if (map!!.size > 100) return

            // The event id, and later every parameter key, is rejected when it appears in this
            // array.
            val reservedKeys = y_2.a
            if (Arrays.asList(*reservedKeys).contains(eventId)) {
                H_2.a
                try {
                    DebugFlags.enabled
                } catch (e: Exception) {
                }
                return
            }

            // Base record holding the id, the current time in milliseconds under "ts" and a fixed
            // "__t" value.
            val n = JSONObject()
            n.put("id", eventId)
            n.put("ts", System.currentTimeMillis())
            n.put("__t", 2049)
            n.toString()

            // A reserved key anywhere in the map drops the whole event rather than only that
            // entry.
            for ((key, value) in map) {
                if (Arrays.asList(*reservedKeys).contains(key)) {
                    H_2.a
                    try {
                        DebugFlags.enabled
                    } catch (e: Exception) {
                    }
                    return
                }
                // Only these value types are copied; anything else, such as a Boolean, makes the
                // else branch return and drops the event.
                when (value) {
                    is String -> n.put(key as String, value)
                    is Int -> n.put(key as String, value)
                    is Long -> n.put(key as String, value)
                    is Short -> n.put(key as String, value)
                    is Float -> n.put(key as String, value)
                    is Double -> n.put(key as String, value)
                    is IntArray -> {
                        // Numeric arrays may hold at most 10 elements; an 11-element array drops
                        // the event. Float and Short elements are widened to Double and Int before
                        // being stored.
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (v in value) array.put(v)
                        n.put(key as String, array)
                    }
                    is DoubleArray -> {
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (v in value) array.put(v)
                        n.put(key as String, array)
                    }
                    is LongArray -> {
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (v in value) array.put(v)
                        n.put(key as String, array)
                    }
                    is FloatArray -> {
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (f in value) array.put(f.toDouble())
                        n.put(key as String, array)
                    }
                    is ShortArray -> {
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (s0 in value) array.put(s0.toInt())
                        n.put(key as String, array)
                    }
                    is Array<*> -> {
                        // Object arrays must be String arrays, with no null element and each
                        // element at most 256 bytes after trimming.
                        if (!value.isArrayOf<String>()) return
                        if (value.size > 10) return
                        val array = JSONArray()
                        for (b in value) {
                            if (b == null) return
                            val fits = try {
                                (b as String).trim { it <= ' ' }.toByteArray().size <= 256
                            } catch (e: Exception) {
                                false
                            }
                            if (!fits) return
                            array.put(b)
                        }
                        n.put(key as String, array)
                    }
                    else -> return
                }
            }

            // Network availability chooses which of two lookups fills this value; in both cases a
            // null or empty result is stored as "-1" under "__i".
            val idValue: String?
            if (NetworkUtils.isAvailable(appContext)) {
                idValue = X.a().j(X.m(appContext))
            } else {
                val x = X.a()
                X.m(appContext)
                idValue = x.b(n.getLong("ts"))
            }
            n.put("__i", if (TextUtils.isEmpty(idValue)) "-1" else idValue)

            // Properties must parse as a JSON object with at least one entry to be attached under
            // "_$sp"; malformed text is ignored and the event still goes out.
            if (!TextUtils.isEmpty(properties)) {
                try {
                    val extra = JSONObject(properties)
                    if (extra.length() > 0) {
                        n.put("_\$sp", extra)
                    }
                } catch (ignored: JSONException) {
                }
            }
            n.put("ds", 0)

            X.n(appContext)

            // The package name is cached on the shared device info, preferring the context already
            // stored there over appContext, so it is resolved only once.
            val deviceInfo = DeviceInfoHolder.deviceInfo
            val ctx = appContext
            if (TextUtils.isEmpty(deviceInfo.p as String?)) {
                if (ctx != null) {
                    val context = deviceInfo.q as Context?
                    if (context != null) deviceInfo.p = StatUtils.getPackageName(context) else deviceInfo.p = StatUtils.getPackageName(ctx)
                } else {
                    deviceInfo.p = StatUtils.getPackageName(deviceInfo.q as Context?)
                }
            }
            n.put("pn", deviceInfo.p as String?)

            // Refreshes the flags from the stored list before checking them, so track-list changes
            // take effect on the next event.
            refreshTrackList()
            val o = target as JSONObject?
            // The flags are kept under the encoded name (refreshTrackList).
            val trackName = TrackNameEncoder.encode(eventId)
            // Only a name in the track list whose flag is still false gets "$st_fl" set to 1. The
            // flag is then set true and saved, so later events with the same id go without the
            // marker, and refreshTrackList keeps that true value.
            if (o != null && o.has(trackName) && !(o.get(trackName) as Boolean)) {
                n.put("\$st_fl", 1)
                (target as JSONObject).put(trackName, true)
                saveTrackList()
            }
            n.toString()

            val dispatcher = UserIdentityStore.dispatcher
            try {
                val context = appContext
                EventDispatcher.ensureContext(context)
                // Any Throwable here, or anywhere earlier in the method, is swallowed.
                StatUtils.sendEvent(context, 4355, dispatcher, n)
            } catch (e: Throwable) {
            }
        } catch (e: Throwable) {
        }
    }

    override fun onItemClick(position: Int, view: View) {
    }

    /**
     * Always reports zoom-out support to the splash SDK.
     */
    override fun isSupportZoomOut(): Boolean = true

    /**
     * Data must be an InputStream and target an ArrayPool. The input stream is left open; only the
     * file stream is closed here.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val `is` = data as InputStream
        val c: Class<*> = ByteArray::class.java
        val pool = target as ArrayPool
        // A 64 KiB buffer is borrowed from the pool and returned in finally, so it goes back even
        // when writing fails.
        val bs = pool.get(65536, c) as ByteArray
        var os: OutputStream? = null
        var success = false
        try {
            os = FileOutputStream(file)
            var n: Int
            while ((`is`.read(bs).also { n = it }) != -1) {
                os.write(bs, 0, n)
            }
            // Closing inside the try means a failed close also counts as failure; the second close
            // in finally covers the error paths.
            os.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            try { os?.close() } catch (e: IOException) {}
            pool.put(bs)
        }
        return success
    }

    /**
     * Position must be a valid index into the colour list. The adapter's text colour is set before
     * notifyDataSetChanged so the rebound items use the new colour, and the colour is also saved
     * so it persists.
     */
    override fun onItemLongClick(position: Int, view: View) {
        val b = ColorUtil.resolveColor((DesktopLyricColorAdapter.colors[position] as Number).toInt())
        (target as DesktopLyricView).binding.previewText.setTextColor(b)
        DesktopLyricView.adapter(target as DesktopLyricView).textColor = b
        SharedPrefs.putInt(AppContextHolder.instance.context, "aplayer-theme", "float_lyric_text_color", b)
        DesktopLyricView.adapter(target as DesktopLyricView).notifyDataSetChanged()
        (target as DesktopLyricView).refreshColors()
    }

    /**
     * Names "$st_fl", "du", "id" and "ts" are never stored as flags, and an existing name is never
     * overwritten, so the first value put for a name wins.
     */
    fun putTrackFlag(s: String, z: Boolean) {
        try {
            if ("\$st_fl" != s && "du" != s && "id" != s && "ts" != s && !(target as JSONObject).has(s)) {
                (target as JSONObject).put(s, z)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Writes the flag JSON as a string under "fs_lc_tl_uapp" with commit, which writes
     * synchronously; a null target writes nothing.
     */
    fun saveTrackList() {
        try {
            if (target as JSONObject? != null) {
                C_2.c(appContext).edit().putString("fs_lc_tl_uapp", (target as JSONObject).toString()).commit()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * The synchronized block guards callers in this process that share the same target object, and
     * the FileLock guards against other processes. Both are needed because a JVM cannot hold two
     * overlapping locks on one file.
     */
    fun writeWithFileLock(file: File, callback: FileWriterCallback, mode: Int) {
        // A missing file is skipped outright, so the callback only ever runs on an existing file.
        if (!file.exists()) return
        val o = target as Any
        synchronized(o) {
            val fileLock = lockFile(file.absolutePath)
            // When the lock cannot be taken the callback is not run at all; a callback exception
            // is printed, and the lock is still released.
            if (fileLock != null) {
                try {
                    try {
                        callback.write(file, mode)
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    }
                } finally {
                    unlockFile(fileLock)
                }
            }
        }
    }

    /**
     * Blocks until an exclusive lock on the whole file is granted. On failure it closes the
     * channel it opened and returns null.
     */
    private fun lockFile(path: String): FileLock? {
        var channel: FileChannel? = null
        try {
            val raFile = RandomAccessFile(path, "rw")
            channel = raFile.channel
            val lock = channel.lock()
            return lock
        } catch (e1: FileNotFoundException) {
            e1.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
        if (channel != null) {
            try {
                channel.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Releases the lock and closes its channel; errors are only printed, so the caller continues
     * in any case.
     */
    private fun unlockFile(lock: FileLock) {
        try {
            lock.release()
            lock.channel().close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Reward-ad click, forwarded as code 60004, the same code onADClicked sends for kinds 3, 4 and
     * 8; nothing happens while the holder or its caller is null.
     */
    override fun onADClick() {
        ThemeColors.log("adn onADClick")
        val holder = (target as RewardAdHolder).holder
        if (holder != null && holder.caller != null) holder.caller!!.call(60004, null, Void::class.java)
    }

    /**
     * Kind 8 is splash, 3 native feed and 4 banner. Kinds 23 and 24 notify their holders directly,
     * and any other kind expects a GMAdHolder and sends 1009.
     */
    override fun onADClicked() {
        when (kind) {
            8 -> {
                ThemeColors.log("onADClicked")
                val holder = (target as SplashAdWrapper).splashData
                if (holder != null && holder.caller != null) holder.caller!!.call(60004, null, Void::class.java)
            }
            3 -> {
                ThemeColors.log("onADClicked")
                val holder = (target as NativeFeedHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60004, null, Void::class.java)
            }
            4 -> {
                ThemeColors.log("onADClicked")
                val holder = (target as BannerAdHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60004, null, Void::class.java)
            }
            23 -> (target as ClickAdHolder).notifyOnClickAd()
            24 -> (target as NotifyAdHolder).notifyOnClickAd()
            else -> {
                val mGMAd = (target as GMAdHolder).mGMAd
                if (mGMAd != null) mGMAd.call(1009, null, Void::class.java)
            }
        }
    }

    /**
     * Reward-ad close, forwarded as 60006 like the native and banner closes in onADClosed.
     */
    override fun onADClose() {
        ThemeColors.log("adn onADClose")
        val holder = (target as RewardAdHolder).holder
        if (holder != null && holder.caller != null) holder.caller!!.call(60006, null, Void::class.java)
    }

    /**
     * Kinds 3 and 4 send 60006 to their holder's caller; every other kind is treated as GMAdHolder
     * and sends 1014.
     */
    override fun onADClosed() {
        when (kind) {
            3 -> {
                ThemeColors.log("onADClose")
                val holder = (target as NativeFeedHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60006, null, Void::class.java)
            }
            4 -> {
                ThemeColors.log("onADClose")
                val holder = (target as BannerAdHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60006, null, Void::class.java)
            }
            else -> {
                val mGMAd = (target as GMAdHolder).mGMAd
                if (mGMAd != null) mGMAd.call(1014, null, Void::class.java)
            }
        }
    }

    /**
     * The splash data exists only after onADLoaded has created it, so a dismissal before that load
     * forwards nothing.
     */
    override fun onADDismissed() {
        ThemeColors.log("onADDismissed")
        val holder = (target as SplashAdWrapper).splashData
        if (holder != null && holder.caller != null) holder.caller!!.call(60013, null, Void::class.java)
    }

    override fun onADError(error: AdError?) {
    }

    override fun onADExpose() {
    }

    /**
     * Kind 23 uses ClickAdHolder; every other kind is treated as NotifyAdHolder.
     */
    override fun onADExposed() {
        when (kind) {
            23 -> (target as ClickAdHolder).notifyOnShowAd()
            else -> (target as NotifyAdHolder).notifyOnShowAd()
        }
    }

    /**
     * Exposure is forwarded as 60009 for banner, native feed and splash; other kinds send 1008
     * through GMAdHolder.
     */
    override fun onADExposure() {
        when (kind) {
            4 -> {
                ThemeColors.log("onADExposure")
                val holder = (target as BannerAdHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60009, null, Void::class.java)
            }
            3 -> {
                ThemeColors.log("onADExposure")
                val holder = (target as NativeFeedHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60009, null, Void::class.java)
            }
            8 -> {
                ThemeColors.log("onADExposure")
                val holder = (target as SplashAdWrapper).splashData
                if (holder != null && holder.caller != null) holder.caller!!.call(60009, null, Void::class.java)
            }
            else -> {
                val mGMAd = (target as GMAdHolder).mGMAd
                if (mGMAd != null) mGMAd.call(1008, null, Void::class.java)
            }
        }
    }

    /**
     * Kind 3 ignores this event; banner sends 60012 and other kinds send 1016 through GMAdHolder.
     */
    override fun onADLeftApplication() {
        when (kind) {
            3 -> {}
            4 -> {
                ThemeColors.log("onADLeftApplication")
                val holder = (target as BannerAdHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60012, null, Void::class.java)
            }
            else -> {
                val mGMAd = (target as GMAdHolder).mGMAd
                if (mGMAd != null) mGMAd.call(1016, null, Void::class.java)
            }
        }
    }

    /**
     * Reward-ad load success, sent as 60000 with the holder under 50005.
     */
    override fun onADLoad() {
        ThemeColors.log("adn onADLoad")
        val o = target as RewardAdHolder
        if (o.caller != null) {
            val builder = MediationValueSetBuilder.create()
            // prepare runs before holder is read, so the value added below reflects its effects.
            o.prepare()
            builder.add(50005, o.holder)
            o.caller!!.call(60000, builder.build(), null)
        }
    }

    /**
     * Splash load success, sent as 60000 with the splash data under 50005 and the expiry time
     * under 50012.
     */
    override fun onADLoaded(expireTimestamp: Long) {
        ThemeColors.log("onADLoaded expireTimestamp = $expireTimestamp")
        val o = target as SplashAdWrapper
        if (o.caller != null) {
            val builder = MediationValueSetBuilder.create()
            // The splash data is created once and cached on the wrapper. The later splash
            // callbacks (click, exposure, dismiss and zoom-out) read it from there, so they do
            // nothing before this runs.
            if (o.splashData == null) {
                val splashAd = o.splashAd
                val data = SplashDataHolder()
                data.splashAd = splashAd
                data.wrapper = o
                o.splashData = data
            }
            builder.add(50005, o.splashData)
            builder.add(50012, expireTimestamp)
            o.caller!!.call(60000, builder.build(), null)
        }
    }

    /**
     * Kind 3 ignores this event; every other kind is treated as a banner and sends 60011.
     */
    override fun onADOpened() {
        when (kind) {
            3 -> {}
            else -> {
                ThemeColors.log("onADOpened")
                val holder = (target as BannerAdHolder).holder
                if (holder != null && holder.caller != null) holder.caller!!.call(60011, null, Void::class.java)
            }
        }
    }

    override fun onADPresent() {
    }

    /**
     * Sends 60008 for native feed and banner. Other kinds report a successful load to the bidding
     * loader.
     */
    override fun onADReceive() {
        when (kind) {
            3 -> {
                ThemeColors.log("adn onADReceive")
                val o = target as NativeFeedHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    o.prepare()
                    builder.add(50005, o.holder)
                    o.caller!!.call(60008, builder.build(), null)
                }
            }
            4 -> {
                ThemeColors.log("adn onADReceive")
                val o = target as BannerAdHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    // The interstitial wrapper is made on the first receive and reused after, so
                    // repeated receives send the same holder.
                    if (o.holder == null) {
                        val ad = o.ad
                        val interstitialHolder = InterstitialHolder()
                        interstitialHolder.unifiedAd = ad
                        o.holder = interstitialHolder
                    }
                    builder.add(50005, o.holder)
                    o.caller!!.call(60008, builder.build(), null)
                }
            }
            else -> {
                val o = target as GMAdHolder
                // The reported flag is shared with onNoAD, so at most one success or failure is
                // reported per GMAdHolder.
                if (!o.reported) {
                    o.reported = true
                    val bannerView = o.bannerView
                    val config = o.bidderConfig
                    if (bannerView != null) {
                        if (config.loader.isClientBidding()) {
                            // A client-bidding price of 0 or below is stored as 0.0, so an ecpm of
                            // -1 becomes 0.0.
                            val i = o.bannerView!!.ecpm
                            o.setCpm(if (i > 0) i.toDouble() else 0.0)
                        } else if (config.loader.isMultiBidding()) {
                            o.setCpmLevel(o.bannerView!!.ecpmLevel)
                        }
                    }
                    // Success is reported even when bannerView is null; only the price step is
                    // skipped.
                    config.loader.notifyAdSuccess(o, o.mGMAd)
                }
            }
        }
    }

    /**
     * Reward-ad show, forwarded as 60002.
     */
    override fun onADShow() {
        ThemeColors.log("adn onADShow")
        val holder = (target as RewardAdHolder).holder
        if (holder != null && holder.caller != null) holder.caller!!.call(60002, null, Void::class.java)
    }

    override fun onADStatusChanged() {
    }

    override fun onADTick(millis: Long) {
    }

    /**
     * Passes the button result under 8095 to the init callback as 8212; nothing happens when the
     * init config or its callback is missing.
     */
    override fun onButtonClick(result: Int) {
        val o = target as InitConfigHolder
        val initConfig = o.initConfig
        if (initConfig != null && initConfig.getInitCallback() != null) {
            val builder = MediationValueSetBuilder.create()
            builder.add(8095, result)
            o.initConfig!!.getInitCallback().call(8212, builder.build(), Void::class.java)
        }
    }

    /**
     * Reward-ad load failure, sent as 60001 with the wrapped error under 50006, the same shape the
     * onNoAD branches use.
     */
    override fun onError(error: AdError?) {
        ThemeColors.log("adnOnError adError = $error")
        val o = target as RewardAdHolder
        if (o.caller != null) {
            val builder = MediationValueSetBuilder.create()
            builder.add(50006, AdErrorWrapper(error))
            o.caller!!.call(60001, builder.build(), null)
        }
    }

    override fun onNativeAdLoadFail(atAdError: com.anythink.core.api.AdError) {
    }

    override fun onNativeAdLoaded() {
        // Tells the listener the ad loaded, with no view. Nothing happens when no listener is set.
        val listener = (target as AtFeedAdHolder).listener
        listener?.onLoaded(null)
    }

    /**
     * Kind 6 hands the error to SplashAdHolder; kinds 2, 3, 4 and 8 send 60001 with the wrapped
     * error, and other kinds report failure to the bidding loader.
     */
    override fun onNoAD(error: AdError?) {
        when (kind) {
            6 -> {
                ThemeColors.log("onNoAD adError = $error")
                SplashAdHolder.handleNoAd(target as SplashAdHolder, error)
            }
            2 -> {
                ThemeColors.log("onNoAD adError = $error")
                val o = target as NoAdHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    builder.add(50006, AdErrorWrapper(error))
                    o.caller!!.call(60001, builder.build(), null)
                }
            }
            3 -> {
                ThemeColors.log("adnOnError adError = $error")
                val o = target as NativeFeedHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    builder.add(50006, AdErrorWrapper(error))
                    o.caller!!.call(60001, builder.build(), null)
                }
            }
            4 -> {
                ThemeColors.log("adnOnError adError = $error")
                val o = target as BannerAdHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    builder.add(50006, AdErrorWrapper(error))
                    o.caller!!.call(60001, builder.build(), null)
                }
            }
            8 -> {
                ThemeColors.log("onNoAD adError = $error")
                val o = target as SplashAdWrapper
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    builder.add(50006, AdErrorWrapper(error))
                    o.caller!!.call(60001, builder.build(), null)
                }
            }
            else -> {
                val o = target as GMAdHolder
                // Skipped once a success or failure has already been reported for this holder.
                if (!o.reported) {
                    o.reported = true
                    // A null error is reported with code -1 and a fixed fallback message.
                    o.bidderConfig.loader.notifyAdFailed(
                        error?.errorCode ?: -1,
                        error?.errorMsg ?: "位置错误"
                    )
                }
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * Sends 60007 with the SDK's reward map under 50010; a null map is passed through as it is.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        ValueLogger.log("adn onReward map = ", map)
        val holder = (target as RewardAdHolder).holder
        if (holder != null && holder.caller != null) {
            val builder = MediationValueSetBuilder.create()
            builder.add(50010, map)
            holder.caller!!.call(60007, builder.build(), Void::class.java)
        }
    }

    /**
     * Kind 3 and the default reward branch both run prepare and then send 60003 with the holder;
     * kind 4 ignores the event.
     */
    override fun onVideoCached() {
        when (kind) {
            3 -> {
                ThemeColors.log("adn onVideoCached")
                val o = target as NativeFeedHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    o.prepare()
                    builder.add(50005, o.holder)
                    o.caller!!.call(60003, builder.build(), null)
                }
            }
            4 -> {}
            else -> {
                ThemeColors.log("adn onVideoCached")
                val o = target as RewardAdHolder
                if (o.caller != null) {
                    val builder = MediationValueSetBuilder.create()
                    o.prepare()
                    builder.add(50005, o.holder)
                    o.caller!!.call(60003, builder.build(), null)
                }
            }
        }
    }

    /**
     * Reward-video completion, sent as 60005, the same code the express-video onVideoComplete
     * uses.
     */
    override fun onVideoComplete() {
        ThemeColors.log("adn onVideoComplete")
        val holder = (target as RewardAdHolder).holder
        if (holder != null && holder.caller != null) holder.caller!!.call(60005, null, Void::class.java)
    }

    /**
     * Express-video error, sent as 60010 with the wrapped error under 50006.
     */
    override fun onVideoError(nativeExpressADView: NativeExpressADView, error: AdError?) {
        ThemeColors.log("onVideoError nativeExpressADView = $nativeExpressADView adError = $error")
        val o = target as VideoAdHolder
        if (o.caller != null) {
            val builder = MediationValueSetBuilder.create()
            builder.add(50006, AdErrorWrapper(error))
            o.caller!!.call(60010, builder.build(), Void::class.java)
        }
    }

    override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
    }

    override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
    }

    override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
    }

    override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
    }

    override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
    }

    override fun onVideoReady(nativeExpressADView: NativeExpressADView, duration: Long) {
    }

    override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
    }

    override fun onZoomOut() {
        ThemeColors.log("onZoomOut")
        val holder = (target as SplashAdWrapper).splashData
        if (holder != null && holder.caller != null) holder.caller!!.call(60015, null, Void::class.java)
    }

    override fun onZoomOutPlayFinish() {
        ThemeColors.log("onZoomOutPlayFinish")
        val holder = (target as SplashAdWrapper).splashData
        if (holder != null && holder.caller != null) holder.caller!!.call(60014, null, Void::class.java)
    }

    override fun reportVideoAutoStart() {
    }

    override fun reportVideoBreak(position: Long) {
    }

    override fun reportVideoContinue(position: Long) {
    }

    override fun reportVideoError(position: Long, code: Int, extra: Int) {
    }

    /**
     * Reports the end of playback to the held native ad; nothing happens while it is null.
     */
    override fun reportVideoFinish() {
        val nativeAd = (target as KsAdHolder).nativeAd
        nativeAd?.reportAdVideoPlayEnd()
    }

    override fun reportVideoPause(position: Long) {
    }

    /**
     * Reports the start of playback to the held native ad; nothing happens while it is null.
     */
    override fun reportVideoStart() {
        val nativeAd = (target as KsAdHolder).nativeAd
        nativeAd?.reportAdVideoPlayStart()
    }

    override fun reportVideoStartError(code: Int, extra: Int) {
    }

    /**
     * Serializes with the runtime type of o, through the Gson held in target.
     */
    override fun serialize(o: Any?): JsonElement {
        return (target as GsonHolder).gson.toJsonTree(o)
    }

    /**
     * A negative request is treated as 0. When skip returns 0 or less, one byte is read to tell a
     * stall from the end of the stream.
     */
    override fun skip(total: Long): Long {
        val remain = if (total < 0) 0L else total
        var remaining = remain
        while (remaining > 0) {
            val `in` = target as InputStream
            val skipped = `in`.skip(remaining)
            if (skipped <= 0) {
                if (`in`.read() == -1) break
                remaining--
            } else {
                remaining -= skipped
            }
        }
        // Returns the number actually skipped: asking for 100 with 30 bytes left returns 30.
        return remain - remaining
    }

    /**
     * Serializes using the given type rather than the runtime type, which matters for generic and
     * declared supertype values.
     */
    override fun serialize(o: Any?, type: Type): JsonElement {
        return (target as GsonHolder).gson.toJsonTree(o, type)
    }

    /**
     * Sends 60005 straight to the holder's caller, with no intermediate holder.
     */
    override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
        ThemeColors.log("onVideoComplete nativeExpressADView = $nativeExpressADView")
        val caller = (target as VideoAdHolder).caller
        if (caller != null) caller.call(60005, null, Void::class.java)
    }

    override fun onVideoCached(nativeExpressADView: NativeExpressADView) {
    }

    /**
     * Kind 2 wraps each ad in a NativeAdItem, and every other kind wraps it in a NativeAdItemData
     * for a SplashAdHolder. Each item starts unexposed, and its listener is bound to that item.
     */
    override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
        when (kind) {
            2 -> {
                ThemeColors.log("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val o = target as NoAdHolder
                // A null list sends nothing; an empty list still sends 60000 with an empty item
                // list under 50015.
                if (o.caller != null && list != null) {
                    val builder = MediationValueSetBuilder.create()
                    val list1 = ArrayList<NativeAdItem>(list.size)
                    for (data in list) {
                        val item = NativeAdItem()
                        item.exposed = false
                        item.listener = NativeAdItemListener(item)
                        item.adData = data
                        list1.add(item)
                    }
                    builder.add(50015, list1)
                    o.caller!!.call(60000, builder.build(), null)
                }
            }
            else -> {
                ThemeColors.log("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val o = target as SplashAdHolder
                if (o.caller != null && list != null) {
                    val builder = MediationValueSetBuilder.create()
                    val list1 = ArrayList<NativeAdItemData>(list.size)
                    for (data in list) {
                        val item = NativeAdItemData()
                        item.exposed = false
                        item.listener = NativeAdItemDataListener(item)
                        item.adData = data
                        list1.add(item)
                    }
                    builder.add(50015, list1)
                    o.caller!!.call(60000, builder.build(), null)
                }
            }
        }
    }

}
