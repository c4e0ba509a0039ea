/*
 * Splash timer that runs for 10 s with a tick every 50 ms. It advances the progress bar, and when
 * it ends it either leaves the splash or retries loading it.
 */
package app.musicplayer.ui.activity

import android.os.CountDownTimer
import android.util.Log
import app.common.CommonUtils
import xb.musicplayer.R

class SplashCountDownTimer(private val activity: SplashActivity) : CountDownTimer(10000, 50) {
    override fun onTick(millisUntilFinished: Long) {
        // The bar moves up to 100 steps and pauses while splashLoading is set; without pauses it
        // reaches step 30 at about 1.5 s, when the timeout tip appears.
        if (activity.progressTicks < 100 && !activity.splashLoading) {
            activity.progressTicks++
            activity.viewBinding.progressBar.progress = activity.progressTicks
        }
        if (activity.progressTicks == 30) {
            val tips = activity.getString(R.string.ad_load_timeout)
            activity.viewBinding.tvTips.text = tips
        }
    }

     override fun onFinish() {
        if (CommonUtils.debugEnabled)
            Log.d("MusicSplashAct", "startCountDown onFinish")
        val count: Int = activity.countDownCount
        val adManager = admanager.AppAdManager.instance
        // Without an ad manager the threshold is 0, so any non-negative count goes on. Otherwise
        // the threshold is mrn, or 2 when mrn is missing; for example, count 1 with mrn missing
        // reloads the splash.
        val threshold = if (adManager.adManager == null) {
            0
        } else {
            adManager.config?.cfg?.mrn ?: 2
        }
        if (count >= threshold) {
            activity.goToNext()
        } else {
            SplashActivity.loadSplash(activity)
        }
    }
}
