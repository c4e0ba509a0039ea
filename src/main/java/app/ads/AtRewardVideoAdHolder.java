/*
 * Keeps one shared rewarded-video state for the ATRewardVideoAd SDK: the ad, an AdCallback
 * listener and a weak reference, with events reported under the "reward" mediation type.
 */
package app.ads;

import app.event.stats.AdEventReporter;
import adcallback.AdCallback;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class AtRewardVideoAdHolder extends AdEventReporter {
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(17));
    /**
     * After class initialization the lazy holds its value, because it is read here.
     */
    public static final AtRewardVideoAdHolder instance = (AtRewardVideoAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public ATRewardVideoAd rewardAd;

    public WeakReference adRef;
    public AdCallback listener;

    @Override
    public final String getMediationType() {
        return "reward";
    }
}
