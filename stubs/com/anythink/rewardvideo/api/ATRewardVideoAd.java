// Stand-in for the AnyThink (Taku) ad SDK's reward video. Its SDK is never initialized in this
// build (see ATSDK), so each load fails on the main thread.
package com.anythink.rewardvideo.api;

import android.content.Context;
import com.anythink.core.api.ATSDK;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) ATSDK.refuse(listener::onRewardedVideoAdFailed);
    }
}
