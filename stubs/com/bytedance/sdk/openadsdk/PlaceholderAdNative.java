// Stand-in for the CSJ (Pangle/GroMore) ad loader. Without an ad server it answers each load on
// the main thread: a unit id the platform could know (its ids are runs of digits) gets a
// placeholder ad once the SDK has started; an empty or malformed id, or a load before the start,
// gets a load error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;

final class PlaceholderAdNative implements TTAdNative {
    static final int NOT_STARTED = 40000;
    static final int UNKNOWN_UNIT = 40006;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    /** The error code for this slot, or 0 when it gets an ad. */
    private static int refusal(AdSlot slot) {
        if (!TTAdSdk.started) return NOT_STARTED;
        String id = slot == null ? null : slot.getCodeId();
        return id == null || !id.matches("\\d+") ? UNKNOWN_UNIT : 0;
    }

    private static String message(int code, AdSlot slot) {
        return code == NOT_STARTED ? "sdk not started" : "unknown ad unit: " + (slot == null ? null : slot.getCodeId());
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> {
            int code = refusal(slot);
            if (code != 0) listener.onSplashLoadFail(new CSJAdError(code, message(code, slot)));
            else listener.onSplashRenderSuccess(new PlaceholderAd(context, slot, "splash"));
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        main.post(() -> {
            int code = refusal(slot);
            if (code != 0) listener.onError(code, message(code, slot));
            else listener.onFeedAdLoad(Collections.singletonList(new PlaceholderAd(context, slot, "feed")));
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            int code = refusal(slot);
            if (code != 0) listener.onError(code, message(code, slot));
            else listener.onFullScreenVideoAdLoad(new PlaceholderAd(context, slot, "fullscreen"));
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> {
            int code = refusal(slot);
            if (code != 0) listener.onError(code, message(code, slot));
            else listener.onRewardVideoAdLoad(new PlaceholderAd(context, slot, "reward"));
        });
    }
}
