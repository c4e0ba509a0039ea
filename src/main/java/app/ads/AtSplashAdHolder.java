/*
 * Keeps one shared splash-ad state for the ATSplashAd SDK: the ad, a weakly held context, an event
 * dispatcher and activity callbacks, with events reported under the "splash" mediation type that
 * CsjSplashAdHolder also uses.
 */
package app.ads;

import app.event.stats.AdEventReporter;

import com.anythink.splashad.api.ATSplashAd;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.musicplayer.ui.activity.ActivityCallbacks;

public final class AtSplashAdHolder extends AdEventReporter {
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(18));
    public static final AtSplashAdHolder instance = (AtSplashAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public ATSplashAd splashAd;

    /**
     * Weak, so the held Context can still be garbage collected.
     */
    public WeakReference<android.content.Context> adRef;
    public AdEventDispatcher listener;
    public ActivityCallbacks activity;

    @Override
    public final String getMediationType() {
        return "splash";
    }
}
