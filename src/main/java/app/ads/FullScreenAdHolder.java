/*
 * Keeps one shared CSJ full-screen video state: the loader, its AdSlot request, the loaded ad,
 * load and interaction listeners, an InterstitialCallback and a weak reference, with events
 * reported under the "insert" mediation type.
 */
package app.ads;

import app.event.stats.AdEventReporter;
import callbacks.InterstitialCallback;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * 全面屏广告处理器
 */
public final class FullScreenAdHolder extends AdEventReporter {
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(12));
    public static final FullScreenAdHolder instance = (FullScreenAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public TTAdNative adLoader;
    public TTFullScreenVideoAd fullScreenAd;
    public AdSlot adSlot;
    public WeakReference adRef;
    public TTAdNative.FullScreenVideoAdListener listener;
    public InterstitialCallback state;
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener adListener;
    /** A loaded ad is waiting to be shown. */
    public boolean isCached;
    /**
     * Starts false. Unlike the plain isCached flag, it is atomic, so compareAndSet can flip it
     * across threads without a lock.
     */
    public final java.util.concurrent.atomic.AtomicBoolean loading = new java.util.concurrent.atomic.AtomicBoolean(false);


    @Override
    public final String getMediationType() {
        return "insert";
    }
}
