// Stand-in for the AnyThink (Taku) ad SDK's reward video listener.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdFailed(AdError error);
}
