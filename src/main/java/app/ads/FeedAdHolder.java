package app.ads;

import app.event.stats.AdEventReporter;
import adcallback.AdCallback;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.alledex.base.helper.InstanceFactory;

import java.lang.ref.WeakReference;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class FeedAdHolder extends AdEventReporter {

    /**
     * Created once, under a lock, on first read; each holder passes the factory its own number.
     */
    public static final Object instanceLock = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new InstanceFactory(11));

    public TTFeedAd feedAd;
    public ResultHandler callback;
    /**
     * Weak, so holding it does not keep its referent alive.
     */
    public WeakReference adRef;
    public AdListener listener;
    public AdState state;
    public AdCallback adLoader;

    @Override
    public final String getMediationType() {
        return "feed";
    }
}
