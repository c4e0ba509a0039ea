/*
 * Finds a song's lyric and also serves as a set of small callbacks (bitmap pool, media data
 * sources, a Gson constructor, a string model loader, a logger, list item clicks) that share one
 * mode-switched class. readLrcFile in the companion returns a lyric kept from an earlier search,
 * or else tries each lyric source in the saved priority order. It parses LRC text through
 * parseLrcRows, which pairs rows that share a time into text and translation. For online lyrics,
 * parseLrcRows passes the rows to saveLrcRows, which keeps them in the disk cache and as an .lrc
 * file. The logging methods read the shared companion flags logEnabled and stackTraceEnabled, and
 * they print nothing until showLog(true) has set the first flag.
 */
package app.lyric

import A.c_2
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.core.AppCache
import app.playback.EmptyOnError
import app.prefs.SharedPrefs
import com.alibaba.android.arouter.facade.template.ILogger
import com.bumptech.glide.load.resource.bitmap.A_2
import com.bumptech.glide.load.resource.bitmap.B_2
import com.google.gson.Gson
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.pro.Y
import core.AppContextHolder
import com.bumptech.glide.load.model.StringLoader
import flyme.CachedOpenId
import flyme.OpenIdClient
import helper.InterstitialHolder
import identifier.IdentifierReflection
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import logging.Logger
import io.reactivex.Observable
import io.reactivex.Single
import lrc.LrcLine
import xb.musicplayer.bean.misc.LyricPriority
import okhttp3.Protocol
import okio.Buffer
import playback.LrcCache
import support.LogConfig
import timing.TimeParser
import app.itemevents.ViewEventListener
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.ByteBuffer

/**
 * Each instance carries a mode that construct and a(Context) branch on: 10 makes construct return
 * a list, and 12 selects the content-provider lookup in a(Context). The lyric paths in the
 * companion create their instances with mode 0.
 */
class LyricsHelper(@JvmField val mode: Int) : c_2, B_2, ObjectConstructor<Any>,
    Y, ModelLoaderFactory<String, InputStream>, ILogger, Logger, ViewEventListener {

    /**
     * Points the extractor at in-memory audio; o must be a ByteBuffer, or the cast throws
     * ClassCastException before any data source is set.
     */
    @Throws(IOException::class)
    override fun j(extractor: MediaExtractor, o: Any?) {
        val buffer = o as ByteBuffer
        extractor.setDataSource(A_2(buffer))
    }

    /**
     * Works like j but feeds a metadata retriever, with the same ByteBuffer requirement on o.
     */
    override fun m(retriever: MediaMetadataRetriever, o: Any?) {
        val buffer = o as ByteBuffer
        retriever.setDataSource(A_2(buffer))
    }

    /**
     * Allocates a new bitmap of i by i1 pixels; a null config fails the non-null assertion with
     * NullPointerException rather than falling back to a default.
     */
    override fun a(
        i: Int,
        i1: Int,
        config: Bitmap.Config?
    ): Bitmap {
        return Bitmap.createBitmap(
            i,
            i1,
            config!!
        )
    }

    /**
     * Behaves exactly like a, including the NullPointerException on a null config.
     */
    override fun f(
        i: Int,
        i1: Int,
        config: Bitmap.Config?
    ): Bitmap {
        return Bitmap.createBitmap(i, i1, config!!)
    }

    /**
     * Frees the bitmap's pixel memory, so the bitmap must not be drawn or read after this call.
     */
    override fun b(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun c(i: Int) {
    }

    /**
     * Monitor mode is never reported as on, and monitor discards its message.
     */
    override fun isMonitorMode(): Boolean {
        return false
    }

    override fun monitor(s: String?) {
    }

    /**
     * Turns string models into InputStreams: StringLoader hands each string on, as a Uri, to
     * whichever Uri-to-InputStream loader the multi-factory builds.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        val r = multiFactory.build(Uri::class.java, InputStream::class.java)
        return StringLoader(r)
    }

    override fun e() {}

    override fun teardown() {}

    /**
     * With mode 10 Gson gets an empty ArrayList to fill, and with any other mode an empty
     * LinkedHashMap, so decoded map entries keep their insertion order.
     */
    override fun construct(): Any {
        return when (mode) {
            10 -> {
                ArrayList<Any>()
            }
            else -> {
                LinkedHashMap<Any, Any>()
            }
        }
    }

    override fun onItemLongClick(position: Int, view: View) {
    }

    /**
     * Sends a local broadcast carrying the clicked row's position in the "Position" extra; long
     * clicks do nothing.
     */
    override fun onItemClick(position: Int, view: View) {
        FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(0, false).putExtra("Position", position))
    }

    override fun setEnabled(enabled: Boolean) {
        // Looks up the current holder on each call, so the controller started or stopped is
        // whichever one is current at that moment.
        val holder = InterstitialHolder.current
        if (enabled) {
            holder.controller().start()
        } else {
            holder.controller().stop()
        }
    }

    override fun error(s: String?, s1: String?) {
        if (logEnabled) {//debug模式，才会去记录
            // The frame at index 3 is taken as the caller; describeCaller adds its details only
            // when stackTraceEnabled is set, and otherwise adds just an empty bracket pair.
            val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace
            val caller = stackTrace[3]
            // A null or empty tag falls back to "ARouter::", the same value getDefaultTag returns.
            Log.e(
                if (TextUtils.isEmpty(s)) "ARouter::" else s, s1 + describeCaller(
                    caller
                )
            )
        }
    }

    /**
     * Unlike the two-argument error, this adds no caller details and passes the throwable to Log.e
     * so that its stack trace is printed.
     */
    override fun error(s: String?, s1: String?, e1: Throwable?) {
        if (logEnabled) {//debug模式，才会去记录
            Log.e(
                if (TextUtils.isEmpty(s)) "ARouter::" else s, s1,
                e1
            )
        }
    }

    /**
     * Returns a new LrcCache on every call; the lock is held on this helper, and readLrcFile
     * creates a new helper each time it calls this.
     */
    fun createLrcCache(): LrcCache {
        synchronized(
            this
        ) {
            return LrcCache()
        }
    }

    override fun showLog(isDebug: Boolean) {
        // This flag sits in the companion, so one call turns logging on or off for every
        // LyricsHelper at once.
        logEnabled = isDebug
    }

    /**
     * Same pattern as error(s, s1), logged at debug level.
     */
    override fun debug(s: String?, s1: String?) {
        if (logEnabled) {//debug模式，才会去记录
            val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace
            val caller = stackTrace[3]
            Log.d(
                if (TextUtils.isEmpty(s)) "ARouter::" else s, s1 + describeCaller(
                    caller
                )
            )
        }
    }

    /**
     * Same pattern as error(s, s1), logged at info level.
     */
    override fun info(s: String?, s1: String?) {
        if (logEnabled) {//debug模式，才会去记录
            val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace
            val caller = stackTrace[3]
            Log.i(
                if (TextUtils.isEmpty(s)) "ARouter::" else s, s1 + describeCaller(
                    caller
                )
            )
        }
    }

    /**
     * Same pattern as error(s, s1), logged at warning level.
     */
    override fun warning(s: String?, s1: String?) {
        if (logEnabled) {//debug模式，才会去记录
            val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace
            val caller = stackTrace[3]
            Log.w(
                if (TextUtils.isEmpty(s)) "ARouter::" else s, s1 + describeCaller(
                    caller
                )
            )
        }
    }

    override fun showStackTrace(t: Boolean) {
        // Controls whether describeCaller adds thread and source-location details.
        stackTraceEnabled = t
    }

    override fun getDefaultTag(): String {
        return "ARouter::"
    }

    /**
     * Reads every line first, so that an [offset:N] tag anywhere in the text shifts all rows. It
     * then splits each tagged line into one row per time tag, merges rows that share a time into
     * text plus translation, and sets each row's totalTime. Empty input gives an empty list. When
     * isTrans is true, the result is also kept through saveLrcRows under filePath and title.
     */
    fun parseLrcRows(
        reader: BufferedReader,
        isTrans: Boolean,
        filePath: String?,
        title: String?
    ): ArrayList<LrcLine> {
        val lyrics = ArrayList<LrcLine>()
        val rawLyrics = ArrayList<String>()
        var offset = 0
        reader.use { br ->
            for (line in br.lineSequence()) {
                rawLyrics.add(line)
                // Only digit-only offsets are taken, and a later offset line overrides an earlier
                // one. "[offset:500]" gives 500, which is subtracted from every parsed time, while
                // "[offset:-500]" fails isDigitsOnly and leaves the offset at 0.
                if (line.startsWith("[offset:") && line.endsWith("]")) {
                    val value = line.substring(line.lastIndexOf(":") + 1, line.length - 1)
                    if (value.isNotEmpty() && TextUtils.isDigitsOnly(value)) {
                        offset = Integer.valueOf(value)
                    }
                }
            }
        }
        if (rawLyrics.size == 0) {
            return lyrics
        }

        for (line in rawLyrics) {
            val rows: ArrayList<LrcLine>?
            if (line.startsWith("[") && line.contains("]")) {
                // Everything up to the last "]" holds the time tags, the rest is the text
                val end = line.lastIndexOf("]") + 1
                val content = line.substring(end, line.length)
                val timeTags = line.substring(0, end)
                // Both brackets become "-" so that one split separates the tags.
                // "[00:12.00][01:30.00]Hello" yields the parts "00:12.00" and "01:30.00" among
                // empty strings, and each becomes its own row with the text "Hello".
                val separated = timeTags.replace("[", "-").replace("]", "-")
                val parts = Regex("-").split(separated, 0).toTypedArray()
                rows = ArrayList()
                for (part in parts) {
                    // Blank parts between adjacent dashes are skipped, and a tag that TimeParser
                    // cannot parse is dropped without failing the whole lyric.
                    if (!TextUtils.isEmpty(part.trim { it <= ' ' })) {
                        try {
                            rows.add(LrcLine(part, TimeParser.parseTime(part) - offset, content))
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                // Lines that do not start with a tag, such as plain text, add no rows.
                rows = null
            }
            if (rows != null && rows.size > 0) {
                lyrics.addAll(rows)
            }
        }

        // The merge loop compares only neighbours, so rows with equal times have to sit next to
        // each other after this sort.
        lyrics.sort()
        val merged = ArrayList<LrcLine>()
        var index = 0
        while (index < lyrics.size) {
            val current = lyrics[index]
            val next = lyrics.getOrNull(index + 1)
            // Two rows with the same time: the second one becomes the translation of the first
            if (next != null && current.time == next.time && !current.content.isNullOrBlank()) {
                val row = LrcLine()
                row.content = current.content
                row.time = current.time
                row.timeStr = current.timeStr
                row.translation = next.content
                merged.add(row)
                // Skips the row just used as a translation. With three rows at one time, the third
                // is then compared only with the row after it, so it can stay a row of its own.
                index++
            } else {
                merged.add(current)
            }
            index++
        }
        // The merged rows replace the parsed ones in place, so the same list object is returned.
        lyrics.clear()
        lyrics.addAll(merged)
        // Every tagged row may have failed to parse, which leaves nothing to time.
        if (lyrics.size == 0) {
            return lyrics
        }
        lyrics.sort()
        // Each row lasts until the next one starts: times 12000 and 90000 give the first row a
        // totalTime of 78000. The last row has no successor and gets a fixed 5000.
        for (i in 0 until lyrics.size - 1) {
            lyrics[i].totalTime = lyrics[i + 1].time - lyrics[i].time
        }
        lyrics[lyrics.size - 1].totalTime = 5000
        if (isTrans) {
            saveLrcRows(lyrics, filePath, title)
        }
        return lyrics
    }

    /**
     * Keeps the rows twice: as JSON under filePath in the app's lyric disk cache, and as an .lrc
     * text file named after title in the app's external lyric folder. Each target is skipped when
     * its key is null or empty, and an empty list writes nothing.
     */
    fun saveLrcRows(list: ArrayList<LrcLine>, filePath: String?, title: String?) {
        if (list.isEmpty()) {
            return
        }
        if (filePath != null && filePath.length != 0) {
            val cache = AppCache.lyricCache
            if (cache != null) {
                // Only one editor per key may exist. A key that is already being edited yields
                // null, and its write is skipped.
                val editor = cache.edit(filePath)
                if (editor != null) {
                    try {
                        // The TypeToken gives Gson the list's full generic type, so each element
                        // is written as an LrcLine.
                        val json = Gson().toJson(list, object : TypeToken<ArrayList<LrcLine>>() {}.type)
                        editor.getFile(0).writeText(json, Charsets.UTF_8)
                        editor.commit()
                    } catch (e: IOException) {
                        // On a failed write the edit is aborted, so no partial JSON stays under
                        // filePath.
                        editor.abort()
                    }
                }
            }
        }
        // The .lrc copy needs mounted external storage and a non-empty title; if the folder cannot
        // be created, this copy is skipped.
        if (!TextUtils.isEmpty(title) && "mounted" == Environment.getExternalStorageState() && title != null
            && title.length != 0
        ) {
            val dir = File(
                Environment.getExternalStorageDirectory(),
                "Android/data/" + AppContextHolder.instance.context.packageName + "/lyric"
            )
            var file: File? = if (!dir.exists() && !dir.mkdirs()) {
                null
            } else {
                // Slashes are removed so the title cannot add subfolders: "AC/DC" becomes
                // "ACDC.lrc".
                File(dir, Regex("/").replace(title, "") + ".lrc")
            }
            if (file != null) {
                // An older file is replaced by an empty one because the rows are appended below;
                // if the delete or the re-create fails, nothing is written.
                if (file.exists() && (!file.delete() || !file.createNewFile())) {
                    file = null
                }
                if (file != null) {
                    // Each row writes "[timeStr]content", and a translation adds a second line
                    // with the same tag. Reading the file back through parseLrcRows therefore
                    // pairs the two again as text and translation.
                    for (row in list) {
                        val builder = StringBuilder(128)
                        builder.append("[")
                        builder.append(row.timeStr)
                        builder.append("]")
                        builder.append(row.content)
                        builder.append("\n")
                        if (!TextUtils.isEmpty(row.translation)) {
                            builder.append("[")
                            builder.append(row.timeStr)
                            builder.append("]")
                            builder.append(row.translation)
                            builder.append("\n")
                        }
                        file.appendText(builder.toString(), Charsets.UTF_8)
                    }
                }
            }
        }
    }

    /**
     * Returns a device identifier, or null. Mode 12 asks an OpenID content provider and reuses a
     * cached value until it expires; any other mode calls a method that IdentifierReflection
     * found. Failures are logged or swallowed and leave the result null.
     */
    override fun a(context: Context?): String? {
        var id: String? = null
        when (mode) {
            12 -> {
                if (context != null) {
                    val application: Context? = try {
                        // The reflected Method is stored in the companion so later calls skip the
                        // lookup. Calling it with a null receiver works because currentApplication
                        // is static.
                        if (currentApplication == null) {
                            val method = Class.forName("android.app.ActivityThread")
                                .getMethod("currentApplication")
                            currentApplication = method
                            method.isAccessible = true
                        }
                        currentApplication!!.invoke(null) as Context?
                    } catch (e: Exception) {
                        Log.e(
                            "OpenIdHelper",
                            "ActivityThread:currentApplication --> $e"
                        )
                        null
                    }
                    if (application != null && OpenIdClient.getInstance().isSupported(application, false)) {
                        val client = OpenIdClient.getInstance()
                        val appContext = context.applicationContext
                        val cached = client.cache as CachedOpenId
                        // A cached identifier is returned without querying the provider as long as
                        // its expiry time lies in the future.
                        if (cached.expiresAt > System.currentTimeMillis()) {
                            id = cached.value
                        } else if (client.isSupported(appContext, true)) {
                            val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                            var cursor: Cursor? = null
                            try {
                                cursor = appContext.contentResolver
                                    .query(uri, null, null, arrayOf(cached.queryKey), null)
                                if (cursor != null) {
                                    val result = OpenIdClient.parse(cursor)
                                    id = result.value
                                    cached.value = id
                                    cached.expiresAt = result.expiresAt
                                    // Any code other than 1000 calls reset on the client and then
                                    // checks support again, forcing the check if the unforced one
                                    // says no.
                                    if (result.code != 1000) {
                                        client.reset(appContext)
                                        if (!client.isSupported(appContext, false)) {
                                            val forced = client.isSupported(appContext, true)
                                            "not support, forceQuery isSupported: ".plus(forced.toString())
                                        }
                                    }
                                } else if (client.isSupported(appContext, false)) {
                                    val forced = client.isSupported(appContext, true)
                                    "forceQuery isSupported : ".plus(forced.toString())
                                }
                            } catch (e: Exception) {
                                e.message
                            } finally {
                                // The cursor is closed on every path, including when parsing
                                // throws.
                                cursor?.close()
                            }
                        }
                    }
                }
            }
            else -> {
                try {
                    // The reflected method is called only when both the class and the instance
                    // were found. A non-String result fails the cast inside the inner try, which
                    // logs it and returns null.
                    if (IdentifierReflection.idClass != null && IdentifierReflection.idInstance != null) {
                        val instance = IdentifierReflection.idInstance ?: return id
                        val method = IdentifierReflection.idMethod ?: return id
                        try {
                            val value = method.invoke(instance, context)
                            if (value != null) {
                                id = value as String
                            }
                            return id
                        } catch (e: Exception) {
                            Log.e("IdentifierManager", "invoke exception!", e)
                            return id
                        }
                    }
                } catch (e: Exception) {
                }
                LogConfig.enabled
            }
        }
        return id
    }

    companion object {
        /** ActivityThread.currentApplication, looked up once. */
        private var currentApplication: Method? = null

        /**
         * The song's lyric: one kept from an earlier search (its cache key, PlaylistInsertAction),
         * else the first the sources give in the order saved under "priority_lyric": the song's
         * tag (EMBEDDED), the .lrc beside it (LOCAL), the online engines (KUGOU, NETEASE, QQ), or
         * none from IGNORE on. A lyric found online is kept (saveLrcRows), so the next load reads
         * it without a search.
         */
        @JvmStatic
        fun readLrcFile(song: xb.musicplayer.bean.mp3.Song): List<LrcLine> {
            val task = searchTask(song)
            // A lyric kept from an earlier search is returned unchanged, before any source or the
            // network is touched.
            LyricsHelper(0).createLrcCache().get(task.cacheKey)?.let { return it }
            val saved = SharedPrefs.getString(AppContextHolder.getContext(), "Lyric",
                app.musicplayer.util.SettingsDefaults.DEFAULT_VALUE, "priority_lyric")
            // If the saved priority text parses to null, every LyricPriority value is tried in
            // declaration order.
            val order: List<LyricPriority> =
                Gson().fromJson(saved, object : TypeToken<List<LyricPriority>>() {}.type) ?: LyricPriority.values().toList()
            // The song's lyric mode (the lyric menu's https entry) names the scheme of its online requests.
            val search = app.network.NetworkApi.search(SharedPrefs.getInt(AppContextHolder.getContext(), "Lyric",
                song.id.toString(), app.musicplayer.util.LyricMode.DEFAULT) == app.musicplayer.util.LyricMode.ALTERNATE)
            // The first non-empty result wins. Reaching IGNORE ends the search with no lyric, even
            // when later sources might have one.
            for (source in order) {
                val rows = when (source) {
                    LyricPriority.EMBEDDED -> embedded(song)
                    LyricPriority.LOCAL -> local(song)
                    // The numbers 1, 2 and 3 serve only to tell EmptyOnError which engine failed.
                    LyricPriority.KUGOU -> online(song, task, 1) { search.engineLyric("kugou", it).map(::lyricOf) }
                    LyricPriority.QQ -> online(song, task, 2) { search.engineLyric("qq", it).map(::lyricOf) }
                    LyricPriority.NETEASE -> online(song, task, 3) { searchNetease(search, it) }
                    LyricPriority.IGNORE -> return emptyList()
                }
                if (rows.isNotEmpty()) return rows
            }
            return emptyList()
        }

        /** The song's lyric search, with the key its found lyric is kept under. */
        @JvmStatic
        fun searchTask(song: xb.musicplayer.bean.mp3.Song): app.search.SongSearchTask =
            app.search.SongSearchTask(song, song.title + " " + song.artist).also {
                // The insert action runs with an empty Disposable as soon as the task is built, so
                // every call to searchTask runs it, including the one inside each readLrcFile.
                app.helper.PlaylistInsertAction(it, false).invoke(io.reactivex.disposables.Disposables.empty())
            }

        /** The lyric in the song's tags. */
        private fun embedded(song: xb.musicplayer.bean.mp3.Song): List<LrcLine> = try {
            // A missing tag gives an empty string. Any read or parse error, such as an unsupported
            // audio format, yields an empty list so the next source is tried.
            val text = org.jaudiotagger.audio.AudioFileIO.read(File(song.data)).tag?.getFirst(org.jaudiotagger.tag.FieldKey.LYRICS).orEmpty()
            if (text.isEmpty()) emptyList() else LyricsHelper(0).parseLrcRows(text.reader().buffered(), false, song.data, song.title)
        } catch (e: Exception) {
            emptyList()
        }

        /** The .lrc file beside the song. */
        private fun local(song: xb.musicplayer.bean.mp3.Song): List<LrcLine> {
            val audio = File(song.data)
            // The .lrc file must share the audio's folder and base name: /music/song.mp3 looks for
            // /music/song.lrc. isTrans is false, so these rows are not kept again.
            val lrc = File(audio.parentFile, audio.nameWithoutExtension + ".lrc")
            return if (lrc.isFile) LyricsHelper(0).parseLrcRows(lrc.bufferedReader(), false, song.data, song.title) else emptyList()
        }

        /** An engine's lyric for the song, kept under the song's cache key; its failure is logged (EmptyOnError). */
        @Suppress("UNCHECKED_CAST")
        private fun online(song: xb.musicplayer.bean.mp3.Song, task: app.search.SongSearchTask, engine: Int,
                           fetch: (String) -> Single<String>): List<LrcLine> =
            fetch(task.searchKey)
                .map<List<LrcLine>> { LyricsHelper(0).parseLrcRows(it.reader().buffered(), true, task.cacheKey, song.title) }
                .toObservable()
                .onErrorResumeNext(io.reactivex.functions.Function<Throwable, Observable<List<LrcLine>>> {
                    // A failed request, including a response with no lyric field, goes to
                    // EmptyOnError with the engine's number. blockingFirst waits on the calling
                    // thread and returns an empty list if the stream ends without a value, so the
                    // next source is tried.
                    EmptyOnError(engine).apply(it) as Observable<List<LrcLine>>
                })
                .blockingFirst(emptyList())

        /**
         * Expects a JSON object with a string member "lyric". Any other shape throws inside the Rx
         * map, so the request counts as failed.
         */
        private fun lyricOf(json: String): String = com.google.gson.JsonParser.parseString(json).asJsonObject.get("lyric").asString

        /** NetEase: the first song found for the words, then that song's lyric. */
        @Suppress("UNCHECKED_CAST")
        private fun searchNetease(search: app.network.NetworkApi.Search, keywords: String): Single<String> =
            search.searchSong(keywords)
                .map { com.google.gson.Gson().fromJson(it, xb.musicplayer.bean.netease.NSongSearchResponse::class.java) }
                .flatMap { app.playback.PlaylistFunction(7, search).invoke(it) as Single<String> }
                .map { com.google.gson.JsonParser.parseString(it).asJsonObject.getAsJsonObject("lrc").get("lyric").asString }

        @JvmField
        var pendingText: String? = null
        @JvmField
        var primaryText: String = ""
        @JvmField
        var secondaryText: String = ""
        @JvmField
        var instance: LyricsHelper? = null
        @JvmField
        var logEnabled: Boolean = false
        /**
         * This flag is shared by every instance, like logEnabled, and only describeCaller reads
         * it.
         */
        @JvmField
        var stackTraceEnabled: Boolean = false

        /**
         * Lists protocol ids in order and leaves out HTTP_1_0: [HTTP_1_0, HTTP_1_1, HTTP_2] gives
         * ["http/1.1", "h2"].
         */
        @JvmStatic
        fun toProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val result = ArrayList<String>()
            for (protocol in protocols) {
                if (protocol === Protocol.HTTP_1_0) continue
                result.add(protocol.toString())
            }
            return result
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // Compares the VM name property exactly; a missing property gives null, and so false.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        /**
         * Takes characters 1 through 8, replaces each nonzero digit d with 10 - d, keeps all other
         * characters, then appends the reversed result. For example, "x12345678" maps to
         * "98765432" and returns "9876543223456789". Null input, or input shorter than nine
         * characters, throws inside the try and returns an empty string.
         */
        @JvmStatic
        fun mirrorDigits(s: String?): String {
            var result = ""
            try {
                var a = s!!.substring(1, 9)
                var b = StringBuilder()
                for (i in 0 until a.length) {
                    val c = a[i]
                    if (Character.isDigit(c)) {
                        if (Character.toString(
                                c
                            ).toInt() == 0
                        ) b.append(0) else b.append(
                            10 - Character.toString(
                                c
                            ).toInt()
                        )
                    } else {
                        b.append(c)
                    }
                }
                a = b.toString()
                b = StringBuilder(a)
                b = b.reverse()
                result = a + b.toString()
            } catch (ignored: Throwable) {
            }
            return result
        }

        /**
         * Writes each name as one length byte followed by its UTF-8 bytes. HTTP_1_1 and HTTP_2
         * become 8, "http/1.1", 2, "h2", twelve bytes in all.
         */
        @JvmStatic
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val sink = Buffer()
            for (protocol in toProtocolNames(
                protocols
            )) {
                sink.writeByte(protocol.length)
                sink.writeUtf8(protocol)
            }
            return sink.readByteArray()
        }

        /**
         * With stackTraceEnabled off the result is just "[ ] ". With it on, the thread id and name
         * and the caller's file, class, method and line number appear between the brackets.
         */
        @JvmStatic
        fun describeCaller(caller: StackTraceElement): String {
            val callInfo = StringBuilder()
            callInfo.append("[")
            if (stackTraceEnabled) {
                val callerThread: Thread = Thread.currentThread()
                callInfo.append("ThreadId=").append(callerThread.id)
                    .append(" & ThreadName=")
                    .append(callerThread.name)
                    .append(" & FileName=")
                    .append(caller.fileName)
                    .append(" & ClassName=")
                    .append(caller.className)
                    .append(" & MethodName=")
                    .append(caller.methodName).append(
                        " & LineNumber="
                    ).append(caller.lineNumber)
            }
            callInfo.append(" ] ")
            return callInfo.toString()
        }
    }
}
