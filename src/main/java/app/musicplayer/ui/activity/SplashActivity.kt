/*
 * Shows the launch screen, may show a splash ad, and then opens MainActivity. Without stored
 * privacy consent it asks initAdModule for cloud config on behalf of a SplashInvokeAction in mode
 * 1. With consent, startAdFlow does the same in mode 0 when an ad manager exists, and otherwise
 * goes straight to scheduleNext. waitSdkStartSuccess waits at most three seconds for the ad SDK to
 * report that it has started, and then loadSplash starts the countdown and requests the ad.
 * goToNext opens MainActivity and finishes this screen. The countdown timer is shared state: it is
 * replaced on each start and cancelled on removal and on destroy.
 */
package app.musicplayer.ui.activity

import adcallback.AdCallback
import admanager.AppAdManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alledex.base.device.DeviceInfoManager
import app.common.CommonUtils
import app.helper.PrivacyHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.prefs.PrefsHelper
import xb.musicplayer.databinding.ActivitySplashBinding
import xb.musicplayer.ui.activity.base.BaseActivity

class SplashActivity : BaseActivity() {
    var progressTicks = 0
    var countDownCount = 0
    /** Splash ads loaded so far; the ad callbacks compare it with the configured count. */
    var startCount = 0
    var tickCount = 0
    /**
     * At most one timer lives here, because startCountDown cancels the old one before it stores a
     * new one.
     */
    var countDownTimer: SplashCountDownTimer? = null
    var splashLoading = false
    lateinit var viewBinding: ActivitySplashBinding

    override fun getPageName(): String = "PAGE_SPLASH"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The consent flag decides the path here, and in loadSplash it also picks the ad id.
        if (PrefsHelper.getBoolean(CommonUtils.appContext, "sp_agree_privacy")) {
            startAdFlow()
        } else {
            initAdModule(SplashInvokeAction(this, 1))
        }
    }

    fun startAdFlow() {
        if (AppAdManager.instance.adManager != null) {
            initAdModule(SplashInvokeAction(this, 0))
        } else {
            scheduleNext()
        }
    }

    // 等待广告 SDK 启动完成（超时则直接继续），然后加载开屏广告
    fun waitSdkStartSuccess() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so loadSplash
        // never runs after that.
        lifecycleScope.launch {
            val startSdkDeferred = CompletableDeferred<Boolean>()
            // The callback is registered before the await. With no ad manager, nothing completes
            // the deferred, and the wait ends by timeout after 3000 ms.
            AppAdManager.instance.adManager?.setStartCallback(ResultCallback(1, startSdkDeferred))
            try {
                val started = withTimeout(3000L) { startSdkDeferred.await() }
                if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "Deferred1 completed: $started")
            } catch (e: TimeoutCancellationException) {
                if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "Deferred1 timed out!")
            }
            // This runs after success, failure or timeout alike; the started value is only logged.
            loadSplash(this@SplashActivity)
        }
    }

    fun scheduleNext() {
        viewBinding.pbCountdown.visibility = View.GONE
        viewBinding.tvSkip.visibility = View.GONE
        // Countdown and skip are hidden first, so neither shows during the 200 ms pause before
        // MainActivity.
        Handler(Looper.getMainLooper()).postDelayed({ goToNext() }, 200L)
    }

    fun goToNext() {
        if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "goToNext")
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing drops the splash from the back stack, so Back from MainActivity doesn't return
        // here.
        finish()
    }

    fun startCountDown() {
        if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "startCountDown")
        // 显示倒计时与跳过
        viewBinding.pbCountdown.visibility = View.VISIBLE
        viewBinding.tvSkip.visibility = View.VISIBLE
        countDownCount++
        countDownTimer?.cancel()
        countDownTimer = SplashCountDownTimer(this).apply { start() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截返回键
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /** Goes on to the main screen. */
    fun proceed() = goToNext()

    /** Goes on without the splash ad. */
    fun continueLaunch() = scheduleNext()

    /** A new ad flow: no splash ad loaded or showing yet (consent has already started the SDKs). */
    fun prepareSdkStart() {
        // The ad count and the loading flag are reset so that the ad callbacks start from zero.
        startCount = 0
        splashLoading = false
    }

    /** With consent the SDKs start (PrivacyHelper), then the ad flow runs. */
    fun onPrivacyAgreed() {
        PrivacyHelper.instance.init(this)
        startAdFlow()
    }

    fun removeSplashView() {
        countDownTimer?.cancel()
        val parent = viewBinding.root.parent
        // This detaches the splash layout from its parent; nothing happens if the parent is not a
        // ViewGroup.
        if (parent is ViewGroup) parent.removeView(viewBinding.root)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        fun loadSplash(activity: SplashActivity) {
            // The countdown starts before the ad request, so it runs whether or not an ad loads.
            activity.startCountDown()
            if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "loadSplash start")
            activity.splashLoading = false
            val appAdManager = AppAdManager.instance
            // With consent stored the id is "10002"; without it the id is "10001".
            val adId = if (PrefsHelper.getBoolean(CommonUtils.appContext, "sp_agree_privacy")) "10002" else "10001"
            val callback = object : AdCallback {
                override fun onAdRequest() {
                }

                override fun onLoaded(adView: View?) {
                }

                override fun onLoadFailed(errorCode: Int, msg: String) {
                    if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "onAdSplashError")
                }

                override fun onAdShow() {
                    if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "onAdSplashShow")
                }

                override fun onAdClose() {
                    if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "onAdSplashClose")
                    // Closing the ad removes the splash layout and stops its countdown.
                    activity.removeSplashView()
                }
            }
            if (CommonUtils.debugEnabled) Log.d("AppAdManager", "loadSplashAndShow")
            // When that id is disabled, no ad is requested, and the countdown started above still
            // runs.
            if (appAdManager.isAdEnabled(adId)) {
                appAdManager.adManager?.loadSplashAd(activity, adId, ActivityCallbacks(activity, 2))
            } else {
                callback.onAdRequest()
            }
        }

        /**
         * With an ad module, onComplete receives the DeviceInfoManager.getCloudConfig result through its
         * callback. Without one, it is called at once with false.
         */
        private fun initAdModule(onComplete: (Boolean) -> Unit) {
            if (AppAdManager.instance.adManager != null) {
                DeviceInfoManager.getCloudConfig { onComplete(it) }
            } else {
                if (CommonUtils.debugEnabled) Log.d("MusicSplashAct", "no ad module")
                onComplete(false)
            }
        }
    }
}
