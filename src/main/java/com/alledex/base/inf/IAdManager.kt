/*
 * Declares what the ad module offers the app: starting its SDK and attribution log, taking the
 * cloud ad config, and loading splash, feed, interstitial and reward ads, each reporting through a
 * callback.
 */
package com.alledex.base.inf

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import adcallback.AdCallback
import app.musicplayer.ui.activity.ActivityCallbacks
import app.musicplayer.ui.activity.MainActivity
import app.musicplayer.ui.activity.ResultCallback
import app.musicplayer.ui.activity.SplashActivity
import callbacks.InterstitialCallback
import com.alibaba.android.arouter.facade.template.IProvider
import com.alledex.base.beans.AdConfigBean
import startup.SdkStartListener

/** The ad module, routed by ARouter at "/ad/manager" when it is built in. */
interface IAdManager : IProvider {
    fun initSdk()
    fun initAppLog(activity: AppCompatActivity)
    fun start()
    /**
     * The start listener is nullable, so a caller must handle having none.
     */
    fun getStartListener(): SdkStartListener?
    fun setStartCallback(callback: ResultCallback)
    fun updateConfig(appConfig: AdConfigBean)
    fun loadSplashAd(context: SplashActivity, sourcePosition: String, callback: ActivityCallbacks)
    /**
     * width and height give the size the feed ad should fit.
     */
    fun loadFeedAd2(context: FragmentActivity, sourcePosition: String, callback: AdCallback, width: Float, height: Float)
    fun loadInsertAd(activity: MainActivity, callback: InterstitialCallback)
    fun loadRewardAd(activity: AppCompatActivity, sourcePosition: String, callback: AdCallback, showVideo: Boolean)
}
