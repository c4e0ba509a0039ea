/*
 * Keeps one shared feed-ad state for the ATNative SDK: the ad, its AdCallback and a weakly held
 * context, with events reported under the "feed" mediation type.
 */
package app.ads;

import app.event.stats.AdEventReporter;
import adcallback.AdCallback;

import com.anythink.nativead.api.ATNative;
import com.alledex.base.helper.ObjectFactory;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class AtFeedAdHolder extends AdEventReporter {
    
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(15));
    /**
     * Reading the lazy here evaluates it while the class initializes, so the instance exists once
     * the class loads.
     */
    public static final AtFeedAdHolder instance = (AtFeedAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public ATNative nativeAd;
    public AdCallback listener;
    public java.lang.ref.WeakReference<android.content.Context> adRef;

    @Override
    public final String getMediationType() {
        return "feed";
    }
}
