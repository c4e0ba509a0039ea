/*
 * Keeps one shared interstitial state for the ATInterstitial SDK: the ad, an event dispatcher, an
 * InterstitialCallback and a weak reference, with events reported under the "insert" mediation
 * type that FullScreenAdHolder also uses.
 */
package app.ads;

import app.event.stats.AdEventReporter;
import callbacks.InterstitialCallback;

import com.anythink.interstitial.api.ATInterstitial;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class AtInterstitialAdHolder extends AdEventReporter {
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(16));
    /**
     * The lazy is evaluated here, during class initialization.
     */
    public static final AtInterstitialAdHolder instance = (AtInterstitialAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public ATInterstitial interstitialAd;
    public AdEventDispatcher listener;

    public WeakReference adRef;
    public InterstitialCallback adListener;

    @Override
    public final String getMediationType() {
        return "insert";
    }
}
