/*
 * Routes ad requests to one of two mediation SDKs, CSJ through TTAdSdk or Taku through the AT
 * classes, chosen per ad type by the sc value of a stored PositionBean. initSdk sets up CSJ and
 * raises the initialized flag. start then starts CSJ, reporting through startCallback, and starts
 * Taku. updateConfig stores one position per ad type, and each load method needs both the flag and
 * the matching position. A load fills a holder with the ad id, a weak activity reference, the
 * caller's callback and listeners, then asks the SDK to load. initAppLog separately sets up AppLog
 * analytics for the app channel and runs its one-time initialization under a lock.
 */
package com.alledex.ad

import adcallback.AdCallback
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import core.AppContextHolder
import callbacks.InterstitialCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.anythink.core.api.ATSDK
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.nativead.api.ATNative
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.log.LoggerImpl
import com.bytedance.applog.util.UriConstants
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.beans.PositionBean
import com.alledex.base.inf.IAdManager
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption
import csj.CsjCustomController
import app.ads.base.CsjSdkCallback
import app.ads.base.IdLogObserver
import app.ads.AdEventDispatcher
import app.ads.AtFeedAdHolder
import app.ads.AtInterstitialAdHolder
import app.ads.AtRewardVideoAdHolder
import app.ads.AtSplashAdHolder
import app.ads.CsjSplashAdHolder
import app.ads.FeedAdHolder
import helper.ShakeSwitchListener
import holders.FeedDislikeListener
import holders.FeedInteractionListener
import holders.FeedLoadListener
import app.ads.FullScreenAdHolder
import app.ads.RewardAdManager
import holders.RewardInteractionListener
import holders.RewardLoadListener
import holders.SplashLoadListener
import holders.SplashShowListener
import java.lang.ref.WeakReference
import java.util.HashMap
import keys.CommonKey
import ads.mediation.AdEventRelay
import org.json.JSONObject
import startup.SdkStartListener
import app.common.CommonUtils
import app.musicplayer.ui.activity.ActivityCallbacks
import app.musicplayer.ui.activity.MainActivity
import app.musicplayer.ui.activity.ResultCallback
import app.musicplayer.ui.activity.SplashActivity

/**
 * Registered with ARouter under the path "/ad/manager", so callers look it up by that path and use
 * it through IAdManager.
 */
@Route(path = "/ad/manager", name = "AdManager")
class AdManager : IAdManager {
    /**
     * Set by initSdk just before the CSJ SDK is initialized. start and every load method check it
     * first and stop early while it is false.
     */
    @JvmField
    var sdkInitialized = false

    /**
     * Not assigned in this class; start() only reads it. When true, the callback is told of
     * success at once and TTAdSdk.start is not called again.
     */
    @JvmField
    var sdkStarted = false

    /**
     * The four positions are filled by updateConfig and stay null until a config entry of the
     * matching type arrives. Each one's sc picks "csj" or "taku", and its id is the ad unit id.
     */
    private var splashPosition: PositionBean? = null
    private var rewardPosition: PositionBean? = null
    private var insertPosition: PositionBean? = null
    private var feedPosition: PositionBean? = null

    /**
     * Receives start() results: false when the SDK is not initialized or TTAdSdk.start throws, and
     * true when already started. getStartListener also returns it.
     */
    @JvmField
    var startCallback: ResultCallback? = null


    override fun init(context: Context) {

    }

    /**
     * Must run after CommonKey.key is set; otherwise it throws IllegalStateException before
     * touching any SDK.
     */
    override fun initSdk() {
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "init ad sdk")
        if (CommonKey.key == null) throw IllegalStateException("CommonKey has not been initialized!")

        // The asset text is parsed as JSON and used as the mediation's local config. An empty file
        // yields null, and malformed JSON throws JSONException out of this method.
        val string = CommonUtils.readAssetText(AppContextHolder.context, "head.png")
        val jsonObject: JSONObject? = if (string.isEmpty()) null else JSONObject(string)
        // Set before TTAdSdk.init, so once execution reaches this line, later start and load calls
        // treat the SDK as initialized.
        sdkInitialized = true
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "init csj sdk appId.....>YOUR_CSJ_APP_ID")
        val mediationConfig = MediationConfig.Builder().setCustomLocalConfig(jsonObject)
            .setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment()
                .apply {
                    // The channel resource must be numeric, or toInt throws NumberFormatException.
                    // The round trip strips leading zeros; for example, "0012" becomes "12".
                    channel =
                        AppContextHolder.context.getString(R.string.app_channel).toInt().toString()
                    if (CommonUtils.logEnabled) Log.d("BaseAdManager", "init csj sdk channel.....>${AppContextHolder.context.getString(R.string.app_channel).toInt()}")
                }
            ).build()
        // Mediation is on, debug follows whether the app is debuggable, multi-process support is
        // enabled, and CsjCustomController supplies the custom controls.
        val config =
            TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").useMediation(true).debug(CommonUtils.isDebuggable(AppContextHolder.context))
                .setMediationConfig(mediationConfig)
                .supportMultiProcess(true)
                .customController(CsjCustomController())
        TTAdSdk.init(AppContextHolder.context, config.build())

        //taku sdk
        if (CommonKey.key == null) throw IllegalStateException("CommonKey has not been initialized!")
        if (CommonUtils.logEnabled) Log.e("BaseAdManager", "taku appId or appKey is null.....>")
    }

    /**
     * Requires CommonKey.key to be set. Builds an AppLog InitConfig from the numeric channel and
     * initializes the default AppLog instance at most once. The final AppLog call then runs
     * whether or not this call did the initialization.
     */
    override fun initAppLog(activity: AppCompatActivity) {
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "initAfterPrivacy")
        if (CommonKey.key == null) throw IllegalStateException("CommonKey has not been initialized!")
        // Parsed and rebuilt the same way as in initSdk, so a non-numeric channel throws here too.
        val appChannel = AppContextHolder.context.getString(R.string.app_channel).toInt().toString()
        if (appChannel.isEmpty()) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "initAppLog empty AppId>YOUR_APPLOG_APP_ID<.AppChannel.>$appChannel")
            return
        } else {
            if (CommonUtils.logEnabled) Log.d("BaseAdManager", "initAppLog AppId>YOUR_APPLOG_APP_ID<.AppChannel.>$appChannel")
        }
        val mInitConfig = InitConfig(appChannel)
        mInitConfig.d = UriConstants.a
        AppLog.a.t = true
        mInitConfig.g = CommonUtils.isDebuggable(activity.applicationContext)
        AppLog.a.r = ShakeSwitchListener(15)
        AppLog.a.c(IdLogObserver())
        mInitConfig.e = false
        mInitConfig.h = true
        val context = AppContextHolder.context
        // The default AppLog instance may only be initialized once
        synchronized(AppLog::class.java) {
            // Locking on the AppLog class means two callers cannot both see the flag unset. The
            // first caller sets it before initializing, and any later caller only logs the
            // assertion and skips init.
            var alreadyInitialized = false
            if (AppLog.b) {
                LoggerImpl.u().d(
                    null, "[Assert failed] {}",
                    "Default AppLog is initialized, please create another instance by `new AppLogInstance()`"
                )
                alreadyInitialized = true
            }
            if (!alreadyInitialized) {
                AppLog.b = true
                // The literal is never empty, so this only fills the config's field with
                // "applog_stats" when nothing was set.
                if (TextUtils.isEmpty(mInitConfig.f) && !TextUtils.isEmpty("applog_stats")) {
                    mInitConfig.f = "applog_stats"
                }
                AppLog.a.j(context, mInitConfig, activity)
            }
        }
        // Runs outside the lock, whether or not this call performed the initialization.
        AppLog.a.n(1, "csj_attribution")
    }

    /**
     * Reports the CSJ outcome through startCallback and then starts Taku on its own. The Taku
     * start runs whenever the manager is initialized, even if the CSJ start threw.
     */
    override fun start() {
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "start ad sdk")
        if (!sdkInitialized) {
            startCallback?.onResult(false)
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "csj sdk not init")
        } else {
            if (sdkStarted) {
                startCallback?.onResult(true)
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "csj sdk have start success")
            } else {
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "start csj sdk")
                try {
                    // CsjSdkCallback is handed this manager. An exception thrown synchronously by
                    // start becomes a false result instead of propagating.
                    TTAdSdk.start(CsjSdkCallback(this))
                } catch (e: Exception) {
                    if (CommonUtils.logEnabled) Log.e("BaseAdManager", e.message.toString())
                    startCallback?.onResult(false)
                }
            }
        }

        // When the flag is false, this return keeps ATSDK.start from running. An uninitialized
        // call therefore notifies the callback once with false and starts nothing.
        if (!sdkInitialized) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "taku sdk not init")
            return
        }
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "start taku sdk")
        ATSDK.start()
    }

    override fun getStartListener(): SdkStartListener? = startCallback

    /**
     * Replaces any earlier callback, so only the last one set receives start results.
     */
    override fun setStartCallback(callback: ResultCallback) {
        startCallback = callback
    }

    /**
     * Each entry's tp picks the slot it fills. Later entries of the same type overwrite earlier
     * ones, and "banner" and unknown types are ignored. A null cfg or ads list leaves every
     * position unchanged, and types absent from a new config keep their previous value.
     */
    override fun updateConfig(appConfig: AdConfigBean) {
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "updateConfig...>$appConfig")
        appConfig.cfg?.ads?.forEach {
            when (it.tp) {
                "splash" -> splashPosition = it
                "insert" -> insertPosition = it
                "banner" -> {}
                "feed" -> feedPosition = it
                "reward" -> rewardPosition = it
            }
        }
    }

    /**
     * The callback gets onAdLoadFailed only when the SDK is not initialized or no splash config exists.
     * An empty id or an unknown source only logs, and the callback is never invoked.
     */
    override fun loadSplashAd(context: SplashActivity, sourcePosition: String, callback: ActivityCallbacks) {
        if (!sdkInitialized) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "load splash ad sdk not init")
            callback.onAdLoadFailed(0, "not init")
            return
        }
        val position = splashPosition
        if (position == null) {
            callback.onAdLoadFailed(0, "no splash ad config")
            return
        }
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "loadSplashAndShow ${position.id}")
        // A null id becomes an empty string, which the chosen branch rejects with only a log.
        val adId = splashPosition?.id ?: ""
        when (splashPosition?.sc) {
            "csj" -> {
                // The CSJ splash holder is a shared instance, so each call overwrites the unit id,
                // activity reference and callbacks left by the previous load.
                with<CsjSplashAdHolder, Unit>(CsjSplashAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("SplashAdManager", "adId is null")
                    } else {
                        this@with.unitId = adId
                        this@with.position = sourcePosition
                        this@with.adRef = WeakReference(context)
                        activity = callback
                        val statusBarHeight = CommonUtils.getStatusBarHeight(context)
                        val expressViewWidth = CommonUtils.getScreenWidthDp(context)
                        val screenWidth = context.applicationContext.resources.displayMetrics.widthPixels
                        // The height includes the status bar. For example, 2340 px plus an 80 px
                        // status bar gives 2420. With density 3.0, the express height is (2420 /
                        // 3.0 + 0.5).toInt() = 807. A density of zero or less is treated as 1.0 so
                        // the division stays valid.
                        val screenHeight: Int = (context.applicationContext.resources.displayMetrics.heightPixels + statusBarHeight).toInt()
                        val density = context.resources.displayMetrics.density
                        val expressViewHeight = ((screenHeight / (if (density <= 0.0f) 1.0f else density)) + 0.5f).toInt()
                        val slotBuilder = AdSlot.Builder()
                        // The express width comes from the screen width in dp and the height from
                        // the value above, while the image size uses raw pixels.
                        val splashSetting = slotBuilder.setCodeId(this.unitId).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight.toFloat())
                            .setImageAcceptedSize(screenWidth, screenHeight).build()
                        // Both listeners receive the holder itself, so results come back through
                        // its fields, including the activity callback set above.
                        this@with.listener = SplashLoadListener(this)
                        this@with.adListener = SplashShowListener(this)
                        if (CommonUtils.logEnabled) Log.d("SplashAdManager", "start load splash ad..>${this@with.unitId}")
                        // The third argument is the 5000 ms timeout. If the holder has no
                        // adLoader, no load happens and the callback is never called.
                        adLoader?.loadSplashAd(splashSetting, this@with.listener, 5000)
                    }
                }
            }

            "taku" -> {
                // Taku splash also reuses a shared holder. Each call creates a new ATSplashAd with
                // the same 5000 value and a new dispatcher wrapping the holder.
                with<AtSplashAdHolder, Unit>(AtSplashAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("TakuSplashAdManager", "adId is null")
                    } else {
                        this@with.unitId = adId
                        adRef = WeakReference(context)
                        activity = callback
                        this@with.listener = AdEventDispatcher(2, this)
                        // adRef was just set from context, so get() returns that activity here.
                        splashAd = ATSplashAd(adRef?.get(), this@with.unitId, this@with.listener, 5000)
                        if (CommonUtils.logEnabled) Log.d("TakuSplashAdManager", "start load, adId is ${this@with.unitId}")
                        splashAd?.loadAd()
                    }
                }
            }

            else -> {
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "load splash no match source>${splashPosition?.sc}")
            }
        }
    }

    /**
     * Unlike the other loads, an uninitialized SDK only logs here and the callback is never told
     * of the failure. A missing feed config falls through to the no-match branch.
     */
    override fun loadFeedAd2(context: FragmentActivity, sourcePosition: String, callback: AdCallback, width: Float, height: Float) {
        if (!sdkInitialized) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "ad sdk not init")
            return
        }
        val adId = feedPosition?.id ?: ""
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "loadFeed..adId>$adId")
        when (feedPosition?.sc) {
            "csj" -> {
                // A new FeedAdHolder is made for each call, so CSJ feed loads keep separate state,
                // unlike the shared holders used elsewhere.
                with<FeedAdHolder, Unit>(FeedAdHolder()) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("FeedAdManager", "adId is null")
                    } else {
                        this@with.unitId = adId
                        this@with.position = sourcePosition
                        adRef = WeakReference(context)
                        adLoader = callback
                        // The caller's width and height set the express view size, and a single ad
                        // is requested.
                        val builder = AdSlot.Builder().setCodeId(this.unitId).setExpressViewAcceptedSize(width, height).setAdCount(1)
                        // Extras for mediated networks: muted autoplay with policy 1, video
                        // caching on WiFi only, a video duration range of 1000 to 2000, and no
                        // confirmation before app downloads.
                        val mediationAdSlot = MediationAdSlot.Builder().apply {
                            val build = VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build()
                            setExtraObject("key_gdt_video_option", build)
                            setExtraObject("key_baidu_cache_video_only_wifi", true)
                            setExtraObject("key_gdt_min_video_duration", 1000)
                            setExtraObject("key_gdt_max_video_duration", 2000)
                            setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm)
                        }.build()
                        val slot = builder.setMediationAdSlot(mediationAdSlot).build()
                        this@with.listener = FeedLoadListener(this)
                        this@with.callback = FeedInteractionListener(this)
                        this@with.state = FeedDislikeListener(this)
                        // A fresh native loader is created from the activity for every request,
                        // and results go to FeedLoadListener. The interaction and dislike
                        // listeners are stored on the holder before the request starts.
                        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slot, this@with.listener)
                        if (CommonUtils.logEnabled) Log.d("FeedAdManager", "load feed ad...>${this@with.unitId}<..>${this@with.adLoader}")
                    }
                }
            }

            "taku" -> {
                // The Taku feed holder is shared, and its ATNative is created only on the first
                // call. Later calls reuse that object unchanged, even with a different ad id,
                // though the caller's callback is still replaced.
                with<AtFeedAdHolder, Unit>(AtFeedAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("TakuFeedAdManager", "adId is null")
                    } else {
                        adRef = WeakReference(context)
                        listener = callback
                        nativeAd = nativeAd ?: ATNative(context, adId, AdEventRelay(29, this))
                        // Fixed size extras are set before every request, regardless of the width
                        // and height the caller passed.
                        nativeAd?.setLocalExtra(HashMap<String, Any?>().apply {
                            this["key_width"] = 1080
                            this["key_height"] = 360
                            this["tt_image_height"] = 0
                            this["gdtad_height"] = -2
                        })
                        nativeAd?.makeAdRequest()
                    }
                }
            }

            else -> {
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "load feed no match source>${feedPosition?.sc}")
            }
        }
    }

    /**
     * A missing SDK or config fails through the callback with code 0. An empty id or unknown
     * source only logs.
     */
    override fun loadInsertAd(activity: MainActivity, callback: InterstitialCallback) {
        if (!sdkInitialized) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "load insert ad sdk not init")
            callback.onAdLoadFailed(0, "not init")
            return
        }
        val position = insertPosition
        if (position == null) {
            callback.onAdLoadFailed(0, "no insert ad config")
            return
        }
        val adId = position.id ?: ""
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "loadInsert..adId>$adId")
        when (insertPosition?.sc) {
            "csj" -> {
                with<FullScreenAdHolder, Unit>(FullScreenAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("InsertAdManager", "adId is null")
                    } else {
                        if (CommonUtils.logEnabled) Log.d("InsertAdManager", "loadInsertAd start adId = $adId")

                        // A cached full-screen ad whose mediation manager reports ready
                        // short-circuits the load. The callback is replaced and the cached ad is
                        // shown, and no new request is made. A cached ad that is not ready falls
                        // through to a fresh load.
                        if (isCached) {
                            if (fullScreenAd?.mediationManager?.isReady == true) {
                                if (CommonUtils.logEnabled) Log.d("InsertAdManager", "start show cached InsertAd..>$adId")
                                state = callback
                                fullScreenAd?.showFullScreenVideoAd(activity)
                                return
                            }
                        }

                        // Clears the holder's loading flag before a new request is set up.
                        loading.set(false)
                        adRef = WeakReference(activity)
                        state = callback
                        this@with.unitId = adId
                        // This method takes no source position, so the holder's position is set to
                        // the constant "30100".
                        this@with.position = "30100"
                        // Uses load type LOAD, orientation value 1, and a muted mediation slot
                        // with volume 0.7 and bid notification enabled.
                        this@with.adSlot = AdSlot.Builder().setCodeId(this.unitId)
                            .setAdLoadType(TTAdLoadType.LOAD)
                            .setOrientation(1)
                            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true).build()).build()

                        if (CommonUtils.logEnabled) Log.d("InsertAdManager", "start loadInsertAd..>$adId")
                        // Results go to the holder's existing listener. A null adLoader skips the
                        // request without any callback.
                        adLoader?.loadFullScreenVideoAd(this@with.adSlot, listener)
                    }
                }
            }

            "taku" -> {
                // Each call builds a new ATInterstitial and dispatcher, replacing the previous
                // ones in the shared holder.
                with<AtInterstitialAdHolder, Unit>(AtInterstitialAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("TakuInsertAdManager", "adId is null")
                    } else {
                        this@with.unitId = adId
                        adRef = WeakReference(activity)
                        adListener = callback
                        listener = AdEventDispatcher(0, this)
                        interstitialAd = ATInterstitial(activity, adId)
                        interstitialAd?.setAdListener(listener)
                        if (CommonUtils.logEnabled) Log.d("TakuInsertAdManager", "start load, adId is $adId")
                        interstitialAd?.load()
                    }
                }
            }

            else -> {
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "load insert no match source>${insertPosition?.sc}")
            }
        }
    }

    /**
     * When showVideo is false, a ready cached CSJ reward ad is shown instead of loading a new one.
     * When true, the cache is bypassed, the request uses PRELOAD, and preloadFlag records it.
     */
    override fun loadRewardAd(activity: AppCompatActivity, sourcePosition: String, callback: AdCallback, showVideo: Boolean) {
        if (!sdkInitialized) {
            if (CommonUtils.logEnabled) Log.e("BaseAdManager", "loadReward ad sdk not init")
            callback.onLoadFailed(0, "not init")
            return
        }
        if (rewardPosition == null) {
            callback.onLoadFailed(0, "no reward ad config")
            return
        }
        if (CommonUtils.logEnabled) Log.d("BaseAdManager", "loadReward")
        val adId = rewardPosition?.id ?: ""
        when (rewardPosition?.sc) {
            "csj" -> {
                with<RewardAdManager, Unit>(RewardAdManager.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("RewardAdManager", "adId is null")
                    } else {
                        // The shortcut needs a cached ad, showVideo false, and a mediation manager
                        // reporting ready. Otherwise execution falls through to a new load, even
                        // when an ad is cached.
                        if (hasCachedAd && !showVideo) {
                            if (rewardAd?.mediationManager?.isReady == true) {
                                if (CommonUtils.logEnabled) Log.d("RewardAdManager", "start show cached rewardAd..>$adId")
                                this@with.callback = callback
                                showCachedAd()
                                return
                            }
                        }

                        // The callback is replaced before loading, so this request's results go to
                        // the latest caller.
                        this@with.callback = callback
                        this@with.unitId = adId
                        this@with.position = sourcePosition
                        preloadFlag.set(showVideo)
                        activityRef = WeakReference(activity)
                        if (CommonUtils.logEnabled) Log.d("RewardAdManager", "loadRewardAd...is pre load>$showVideo")

                        this@with.adSlot = AdSlot.Builder().setCodeId(this.unitId).setAdLoadType(if (showVideo) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD).build()
                        this@with.loadCallback = RewardLoadListener(this)
                        this@with.interactionListener = RewardInteractionListener(this)
                        // The native loader is created once from the activity and reused on later
                        // calls.
                        adNative = adNative ?: TTAdSdk.getAdManager().createAdNative(activityRef?.get())
                        adNative?.loadRewardVideoAd(this@with.adSlot, this@with.loadCallback)
                        if (CommonUtils.logEnabled) Log.d("RewardAdManager", "start loadRewardAd..adId>$adId")
                    }
                }
            }

            "taku" -> {
                with<AtRewardVideoAdHolder, Unit>(AtRewardVideoAdHolder.instance) {
                    if (adId.isEmpty()) {
                        if (CommonUtils.logEnabled) Log.d("TakuRewardAdManager", "adId is null")
                    } else {
                        this@with.unitId = adId
                        adRef = WeakReference(activity)
                        listener = callback
                        // As with the Taku feed, the ATRewardVideoAd is created only on the first
                        // call, but a new dispatcher is attached on every call before load.
                        rewardAd = rewardAd ?: ATRewardVideoAd(activity, this@with.unitId)
                        rewardAd?.setAdListener(AdEventDispatcher(1, this))
                        if (CommonUtils.logEnabled) Log.d("TakuRewardAdManager", "start load, adId is $adId")
                        rewardAd?.load()
                    }
                }
            }

            else -> {
                if (CommonUtils.logEnabled) Log.d("BaseAdManager", "load reward no match source>${rewardPosition?.sc}")
            }
        }
    }

}
