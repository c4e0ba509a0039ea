/*
 * Maps an integer index to an object and returns it as Any from invoke, so an instance can serve
 * as a lazy initializer, as OaidHelper's companion does with index 2. Callers cast the result to
 * the type they expect, so a wrong index fails at that cast with ClassCastException. Some branches
 * do setup before returning: the full-screen and splash ad holders get an ad native from TTAdSdk,
 * and the duration tracker is seeded from MMKV. Any index not matched by a branch yields a
 * WebDavAdapter.
 */
package com.alledex.base.helper

import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tencent.mmkv.MMKV
import app.helper.PrivacyHelper
import app.ads.AtFeedAdHolder
import app.ads.AtInterstitialAdHolder
import app.ads.AtRewardVideoAdHolder
import app.ads.AtSplashAdHolder
import app.ads.CsjSplashAdHolder
import app.ads.FeedAdHolder
import app.ads.FullScreenAdHolder
import app.ads.FullScreenAdInteractionListener
import app.ads.FullScreenAdLoadListener
import app.ads.RewardAdManager
import dimen.DimenUtils
import core.AppContextHolder
import state.AppStateTracker
import app.common.LogTagConfig
import app.common.CommonUtils
import app.common.EventReporter
import app.common.JsonConverter
import state.DurationTracker
import xb.musicplayer.ui.adapter.CustomSortAdapter
import xb.musicplayer.ui.adapter.WebDavAdapter
import java.util.ArrayList

// Creates the object selected by index; used as a lazy initializer.
class ObjectFactory(val index:Int) : Function0<Any> {
    /**
     * Indices 4 and 26 both return Unit, and 7, 8 and 9 each build a separate TextPaint, so
     * distinct indices can give equal-looking results.
     */
    override fun invoke(): Any = when(index){
        0->BaseHelper()
        1->AppHelper()
        2->OaidHelper()
        3->PrivacyConfig()
        4->Unit
        5->PrivacyHelper()
        6-> ArrayList<Int>()
        7->TextPaint()
        8->TextPaint()
        9->TextPaint()
        // Messages posted to this handler run on the main thread.
        10->Handler(Looper.getMainLooper())
        11->FeedAdHolder()
        12-> {
            val adHolder = FullScreenAdHolder()
            // AppContextHolder.context is read at call time, so it must be set before index 12 or
            // 14 is invoked.
            adHolder.adLoader= TTAdSdk.getAdManager().createAdNative(AppContextHolder.context)
            // Both listeners get the same holder, so their callbacks act on the holder that
            // created them.
            adHolder.listener= FullScreenAdLoadListener(adHolder)
            adHolder.adListener= FullScreenAdInteractionListener(adHolder)
            adHolder
        }
        13->RewardAdManager()
        14-> {
            val adHolder = CsjSplashAdHolder()
            adHolder.adLoader=TTAdSdk.getAdManager().createAdNative(AppContextHolder.context)
            adHolder
        }
        15->AtFeedAdHolder()
        16-> {
            val a = AtInterstitialAdHolder()
            a
        }
        17->AtRewardVideoAdHolder()
        18->AtSplashAdHolder()
        19-> AppStateTracker()
        20-> {
            val a = DurationTracker()
            // Seeds today's running total from the MMKV key "day_dura_" plus the current date key,
            // defaulting to 0 when the key is absent; MMKV must be initialised first.
            a.dayTotalMs = MMKV.defaultMMKV().decodeLong("day_dura_" + CommonUtils.getCurrentDateKey(), 0L)
            a
        }
        21->LogTagConfig()
        22->EventReporter()
        23->JsonConverter()
        // Returns a fixed multi-line string of key: value lines instead of a built object.
        24-> {
            "APPLICATION_ID: com.example.player\nVERSION_CODE: 3\nVERSION_NAME: 1.0.2\nFLAVOR: xiaomi\nBUILD_TYPE: release"
        }
        25-> {
            // layout resource id
            CustomSortAdapter(2131493089)
        }
        26-> Unit
        27-> {
            // Returns the result of DimenUtils.dp2px for 40 dp, which depends on the current
            // context.
            DimenUtils.dp2px(
                AppContextHolder.context,
                40.0f,
            )
        }
        else -> { WebDavAdapter() }
    }
}
