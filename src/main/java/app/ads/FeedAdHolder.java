/*
 * Keeps one shared CSJ feed-ad state: the TTFeedAd, its interaction, load and dislike listeners,
 * an AdCallback and a weak reference, with events reported under the "feed" mediation type like
 * AtFeedAdHolder.
 */
package app.ads;

import app.event.stats.AdEventReporter;
import adcallback.AdCallback;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.alledex.base.helper.ObjectFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class FeedAdHolder extends AdEventReporter {

    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ObjectFactory(11));
    public static final FeedAdHolder instance = (FeedAdHolder) ((kotlin.Lazy<?>) instanceLock).getValue();

    public TTFeedAd feedAd;
    public TTNativeAd.AdInteractionListener callback;
    public WeakReference adRef;
    public TTAdNative.FeedAdListener listener;
    /**
     * Typed as TTAdDislike's dislike-interaction callback. adLoader below is typed AdCallback.
     */
    public TTAdDislike.DislikeInteractionCallback state;
    public AdCallback adLoader;

    @Override
    public final String getMediationType() {
        return "feed";
    }
}
