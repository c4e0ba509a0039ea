/*
 * Keeps one shared CSJ splash state: the TTAdNative loader, the loaded CSJSplashAd, separate load
 * and ad listeners, a weak reference and activity callbacks, with events reported under the
 * "splash" mediation type.
 */
package app.ads;

import app.event.stats.AdEventReporter;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import app.musicplayer.ui.activity.ActivityCallbacks;

public final class CsjSplashAdHolder extends AdEventReporter {
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(14));
    public static final CsjSplashAdHolder instance = (CsjSplashAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public TTAdNative adLoader;
    public CSJSplashAd splashAd;

    /**
     * Typed for TTAdNative's splash load results. adListener below is typed for events of the
     * splash ad itself.
     */
    public TTAdNative.CSJSplashAdListener listener;

    public WeakReference adRef;
    public ActivityCallbacks activity;
    public CSJSplashAd.SplashAdListener adListener;

    @Override
    public final String getMediationType() {
        return "splash";
    }
}
