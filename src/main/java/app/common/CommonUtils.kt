/*
 * Process-wide helper object that holds app and session fields alongside utilities for reading
 * streams and assets, version and install info, daily counters kept in MMKV, screen metrics and
 * opening the agreement and privacy pages. Several getters store their first successful result in
 * the object's own fields (appInfo, debuggable, firstInstallTime), so later calls skip the package
 * manager. Debug output throughout goes through debugEnabled, which also decides whether the
 * referrer report runs its decoding step. The referrer report queries a market content provider,
 * forwards the row as an event through the shared EventReporter singleton, and then sets a flag in
 * MMKV.
 */
package app.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import navigation.ActivityNavigator
import keys.CommonKey
import core.AppContextHolder
import app.prefs.PrefsHelper
import app.result.VersionInfo
import com.alledex.base.R
import com.alledex.base.inf.IAdAppLog
import com.tencent.mmkv.MMKV
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.Closeable
import java.io.InputStreamReader
import java.net.URLDecoder
import java.util.Date

object CommonUtils {
    var deviceId: String? = null
    var sessionId: String? = null
    var channelName: String = ""
    var channelCode: String = ""
    var appName: String = ""
    var appKey: String = ""
    /**
     * Cached result of isDebuggable; it stays null until the application flags have been read
     * successfully.
     */
    var debuggable: Boolean? = null
    var buildNumber = ""
    var sdkLevel: Int? = null
    /**
     * Filled by getAppVersionInfo on its first successful lookup; a failed lookup leaves it null.
     */
    var appInfo: VersionInfo? = null
    var adSource = ""
    var adPosition = ""
    /**
     * Switch for logDebug and for the Log.e calls in this object; isDebug and logEnabled both just
     * read it.
     */
    var debugEnabled = false
    val isDebug get() = debugEnabled
    val logEnabled get() = debugEnabled
    val appContext get() = AppContextHolder.getContext()
    val prefs = PrefsHelper()
    val defaultFlag = 0
    var adLog: IAdAppLog? = null
    var packageLabel = ""
    var manufacturerCode = 0
    /**
     * Zero means not loaded yet, and getFirstInstallTime then reads it from the package manager.
     */
    @JvmField
    var firstInstallTime = 0L
    var launchCount = 0
    val zeroBuffer = ByteArray(16)
    var referrerData: String = ""

    /**
     * Joins every line with ContextAdLoader.lineSeparator between lines only, so lines "a" and "b"
     * give "a", separator, "b", and an empty stream gives "". Any exception, including the one a
     * null reader causes when the BufferedReader is built, is logged and makes the result null.
     * The reader is closed in every case.
     */
    fun readStreamToString(reader: InputStreamReader?): String? {
        var br: BufferedReader? = null
        try {
            var line: String?
            val buffer = StringBuilder()
            br = BufferedReader(reader)
            if (br.readLine().also { line = it } != null) {
                buffer.append(line)
                while (br.readLine().also { line = it } != null) {
                    buffer.append(ContextAdLoader.lineSeparator).append(line)
                }
            }
            return buffer.toString()
        } catch (e: Exception) {
            logDebug("a", "consumeInputStream...>" + e.message)
        } finally {
            closeQuietly(br)
        }
        return null
    }

    /**
     * 关闭流
     */
    fun closeQuietly(vararg closeables: Closeable?) {
        // Each close is attempted on its own, so one failing close neither stops the rest nor
        // reaches the caller; null entries are skipped.
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 获取APP版本信息，获取失败时 versionCode 为 0
     */
    fun getAppVersionInfo(): VersionInfo {
        // Only a successful lookup is cached, so after a NameNotFoundException every call retries
        // and returns a fresh VersionInfo(0, "").
        if (appInfo != null) {
            return appInfo!!
        }
        val context = AppContextHolder.instance.context
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // PackageInfoCompat gives the long version code on every API level, and a null
            // versionName becomes an empty string.
            appInfo = VersionInfo(
                PackageInfoCompat.getLongVersionCode(packageInfo),
                packageInfo.versionName ?: ""
            )
            return appInfo!!
        } catch (e: PackageManager.NameNotFoundException) {
            return VersionInfo(0, "")
        }
    }

    /**
     * 当前日期
     */
    fun getCurrentDateKey(): String {
        return LogTagConfig.dateFormat.format(Date())
    }

    /**
     * 获取当日 ARPU
     */
    fun getDayArpu(property: String?): String {
        // A null or empty property falls back to the current date string, giving the key
        // "<date>_darpu"; an absent key reads as "0".
        val propertyKey = if (property.isNullOrEmpty()) {
            getCurrentDateKey()
        } else property
        val key = "${propertyKey}_darpu"
        val value = MMKV.defaultMMKV().decodeString(key, "0") ?: "0"
        logDebug("BaseComUtils", "getDayArpu....>$value")
        return value
    }

    /**
     * 获取当日 IPU 次数
     */
    fun getDayIpuCount(property: String?): Int {
        // Uses the same key scheme as getDayArpu with the "_dipu" suffix; an absent key returns 0.
        val propertyKey = if (property.isNullOrEmpty()) {
            getCurrentDateKey()
        } else property
        val key = "${propertyKey}_dipu"
        val count = MMKV.defaultMMKV().decodeInt(key, 0)
        logDebug("BaseComUtils", "getDayIpuCount....>$count")
        return count
    }

    /**
     * 获取第一次安装时间
     */
    fun getFirstInstallTime(): Long {
        // Zero doubles as "not loaded", so the package manager is queried again on each call until
        // a nonzero time has been stored.
        if (firstInstallTime == 0L) {
            AppContextHolder.instance.apply {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                firstInstallTime = packageInfo.firstInstallTime
            }
        }
        return firstInstallTime
    }

    /**
     * 上报华为应用市场 referrer 信息
     */
    fun reportHuaweiReferrer() {
        val appContextHolder = AppContextHolder.instance
        appContextHolder.run {
            // 判断是否是华为渠道
            val appChannel = context.getString(R.string.app_channel).toInt()
            if (appChannel != 2) {
                logDebug("HwReferrerUtils", "not huawei channel")
                return
            }
            // 获取一次 referrer 信息
            if (prefs.contains("sp_hw_referrer_key")) {
                logDebug("HwReferrerUtils", "already get referrer info")
                return
            } else {
                logDebug("HwReferrerUtils", "start get hw referrer info")
            }

            // The provider is queried with the app's package name as the only selection argument
            // and no projection; a null cursor goes straight to the closing step.
            val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
            val contentResolver = context.contentResolver
            val packageName = context.packageName
            val selectionArgs = arrayOf(packageName)
            var cursor: Cursor? = null
            var enterAppGalleryTime: String? = null
            var installedTime: String? = null
            var downloadTime: String? = null
            var channelToken: String? = null
            var referrerEx: String? = ""
            try {
                cursor = contentResolver.query(uri, null, null, selectionArgs, null)
                if (cursor != null) {
                    cursor!!.moveToFirst()
                    logDebug("HwReferrerUtils", "packageName= " + packageName)
                    val columnCount = cursor!!.columnCount
                    // A row with at most five columns has no index 5 and is treated as
                    // unsupported; otherwise columns 1 to 5 of the first row hold enter time,
                    // install time, download start, track id and the extra referrer string.
                    if (columnCount <= 5) {
                        // 不支持
                        if (debugEnabled) {
                            Log.e("HwReferrerUtils", "AppGallery not support")
                        }
                    } else {
                        enterAppGalleryTime = cursor!!.getString(1)
                        installedTime = cursor!!.getString(2)
                        downloadTime = cursor!!.getString(3)
                        channelToken = cursor!!.getString(4)
                        referrerEx = cursor!!.getString(5)
                        logDebug("HwReferrerUtils", "enter AppGallery time = " + enterAppGalleryTime)
                        logDebug("HwReferrerUtils", "installed time = " + installedTime)
                        logDebug("HwReferrerUtils", "download time = " + downloadTime)
                        logDebug("HwReferrerUtils", "trackId = " + channelToken)
                        logDebug("HwReferrerUtils", "referrer_ex = " + referrerEx)
                        //上传 referrer 信息
                        val params = HashMap<String, String?>()
                        params["enter_time"] = enterAppGalleryTime
                        params["install_finish_time"] = installedTime
                        params["start_download_time"] = downloadTime
                        params["track_id"] = channelToken
                        params["referrer_ex"] = referrerEx
                        // All fields go out as one HW_REFERRER_INFO event through the shared
                        // reporter's dispatcher, and the flag is written only after that call
                        // returns.
                        getEventReporter().logger.logEvent("HW_REFERRER_INFO", "app", params)
                        MMKV.defaultMMKV().putBoolean("sp_hw_referrer_key", true)
                    }
                }
            } catch (exception: Exception) {
                // 返回了 error, Cursor 不可用
                if (debugEnabled) {
                    Log.e("HwReferrerUtils", "query referrer failed." + exception.message)
                }
            } finally {
                // Runs whether the query succeeded, threw, or returned too few columns.
                if (cursor != null) {
                    cursor!!.close()
                }
            }
            logDebug("HwReferrerUtils", "get hw referrer info end")
            // Everything after this point only logs, so with debugEnabled off the method ends
            // here.
            if (!debugEnabled) {
                return
            }
            logDebug("HwReferrerUtils", "json referrerEx1 = " + referrerEx)
            var selfUrl = ""
            // referrer_ex is URL-decoded as UTF-8; if decoding fails, selfUrl stays empty and the
            // JSON step is skipped.
            if (!referrerEx.isNullOrEmpty()) {
                try {
                    selfUrl = URLDecoder.decode(referrerEx, "UTF-8")
                } catch (e: Exception) {
                    logDebug("HwReferrerUtils", "decodeUrl error " + e.message)
                }
            }

            logDebug("HwReferrerUtils", "json referrerEx2 = $selfUrl")
            if (selfUrl.isNotEmpty() && selfUrl.length > 0) {
                try {
                    logDebug("HwReferrerUtils", "json referrerEx3 = $selfUrl")
                    // The decoded text must be a JSON object. A missing channelId, or a missing
                    // key read with the index operator, throws JSONException, and logging stops at
                    // that key.
                    val jsonObject = JSONObject(selfUrl)
                    logDebug("HwReferrerUtils", "json channelId = " + jsonObject.getString("channelId"))
                    logDebug("HwReferrerUtils", "json callback = " + jsonObject["callback"])
                    logDebug("HwReferrerUtils", "json taskId = " + jsonObject["taskId"])
                    logDebug("HwReferrerUtils", "json campaignId = " + jsonObject["campaignId"])
                    logDebug("HwReferrerUtils", "json corpId = " + jsonObject["corpId"])
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取埋点管理
     */
    fun getEventReporter(): EventReporter {
        // Returns the same lazily created, synchronized singleton as EventReporter.getInstance().
        return EventReporter.instanceLazy.value
    }

    /**
     * 获取屏幕宽度dp
     *
     * @return dp-float
     */
    fun getScreenWidthDp(context: Context?): Float {
        // Uses the given context, or the application context when it is null, and treats a
        // non-positive density as 1 so the division stays finite. For 1080 px at density 2.75, the
        // result is 392.73 + 0.5 = 393.23, returned unrounded.
        var densityTemp = (context ?: appContext).resources.displayMetrics.density
        if (densityTemp <= 0.0f) {
            densityTemp = 1.0f
        }
        return (context ?: appContext).resources.displayMetrics.widthPixels / densityTemp + 0.5f
    }

    /**
     * 获取手机系统状态栏高度
     *
     * @return height
     */
    fun getStatusBarHeight(context: Context): Float {
        val resources = context.applicationContext.resources
        // Looks up the system status_bar_height dimension by name in the android package; an id of
        // 0 means it was not found, and the height stays 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0f
        if (id > 0) {
            height = resources.getDimensionPixelSize(id).toFloat()
        }
        return height
    }

    /**
     * 跳转用户协议
     */
    @JvmStatic
    fun goToUserAgreement() {
        // When no URL is configured, a default is set, but only once CommonKey.application exists;
        // otherwise IllegalStateException is thrown. The click goes to adLog, if set, before the
        // page opens with the agreement title.
        if (LogTagConfig.agreementUrl.isEmpty()) {
            if (CommonKey.application == null) {
                throw IllegalStateException("CommonKey has not been initialized!")
            }
            LogTagConfig.agreementUrl = "http://www.app-vendor.example/xy/xbmfyybfq/yhxy.html"
        }
        if (LogTagConfig.agreementUrl.isEmpty()) {
            if (debugEnabled) {
                Log.e("BaseComUtils", "goToAgreement agreementUrl is empty>" + LogTagConfig.agreementUrl)
            }
            return
        }
        logDebug("AdAppLogUtil", "onEvent..>" + "click_agreement")
        adLog?.onEvent("click_agreement")
        AppContextHolder.instance.apply {
            ActivityNavigator.openWebPage(context, context.getString(R.string.bw_agreement_title), LogTagConfig.agreementUrl)
        }
    }

    /**
     * 跳转隐私政策
     */
    @JvmStatic
    fun goToPrivacyPolicy() {
        // Follows the same flow as goToUserAgreement, using the privacy URL, the click_privacy
        // event and the privacy title.
        if (LogTagConfig.privacyUrl.isEmpty()) {
            if (CommonKey.application == null) {
                throw IllegalStateException("CommonKey has not been initialized!")
            }
            LogTagConfig.privacyUrl = "http://www.app-vendor.example/xy/xbmfyybfq/ysxy.html"
        }
        if (LogTagConfig.privacyUrl.isEmpty()) {
            if (debugEnabled) {
                Log.e("BaseComUtils", "goToAgreement privacyUrl is empty>" + LogTagConfig.privacyUrl)
            }
            return
        }
        logDebug("AdAppLogUtil", "onEvent..>" + "click_privacy")
        adLog?.onEvent("click_privacy")
        AppContextHolder.instance.apply {
            ActivityNavigator.openWebPage(context, context.getString(R.string.bw_privacy_policy), LogTagConfig.privacyUrl)
        }
    }

    /**
     * 判断 App 是否是 Debug 版本
     */
    fun isDebuggable(context: Context): Boolean {
        // The cached value wins; if reading the flags throws, false is returned without caching,
        // so the next call tries again.
        if (debuggable != null) {
            return debuggable!!
        }
        try {
            val info = context.applicationInfo
            debuggable = info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            return false
        }
        return debuggable!!
    }

    fun logDebug(tag: String, msg: String) {
        // Calls Log.d only while debugEnabled is on; callers still build the message string either
        // way.
        if (!debugEnabled) {
            return
        }
        Log.d(tag, msg)
    }

    /**
     * 读取 Assets 下指定文件名内容
     */
    fun readAssetText(context: Context, name: String?): String {
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. A null
        // name, a missing asset or a read error gives "", and the error is logged only in debug
        // mode.
        var jsonObject = ""
        try {
            jsonObject = context.assets.open(name!!).use { inputStream ->
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            if (debugEnabled) {
                Log.e("AssetsUtils", "readJsonFromAssets error.>" + e.message)
            }
        }
        return jsonObject
    }
}
