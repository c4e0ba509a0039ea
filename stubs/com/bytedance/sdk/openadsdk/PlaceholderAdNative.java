// Stand-in for the CSJ (Pangle/GroMore) ad loader. Without an ad server it answers each load on
// the main thread: a unit id the platform could know (its ids are runs of digits) gets a
// placeholder ad once the SDK has started; an empty or malformed id, or a load before the start,
// gets a load error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.function.BiConsumer;

final class PlaceholderAdNative implements TTAdNative {
    static final int NOT_STARTED = 40000;
    static final int UNKNOWN_UNIT = 40006;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    /**
     * Answers a load on the main thread: refused with an error code and message when the SDK has
     * not started (40000) or the unit id is not one the platform could know (40006), else served.
     */
    private void answer(AdSlot slot, BiConsumer<Integer, String> refuse, Runnable serve) {
        main.post(() -> {
            String id = slot == null ? null : slot.getCodeId();
            if (!TTAdSdk.started) refuse.accept(NOT_STARTED, "sdk not started");
            else if (id == null || !id.matches("\\d+")) refuse.accept(UNKNOWN_UNIT, "unknown ad unit: " + id);
            else serve.run();
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        answer(slot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)),
                () -> listener.onSplashRenderSuccess(new PlaceholderAd(context, slot, "splash")));
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, listener::onError,
                () -> listener.onFeedAdLoad(Collections.singletonList(new PlaceholderAd(context, slot, "feed"))));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onFullScreenVideoAdLoad(new PlaceholderAd(context, slot, "fullscreen")));
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> listener.onRewardVideoAdLoad(new PlaceholderAd(context, slot, "reward")));
    }
}
