// Stand-in for the CSJ (Pangle) ad SDK's feed ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFeedAd extends TTNativeAd {
    /** The callback hears the user close the ad (its close mark). */
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
}
