// Stand-in for the CSJ (Pangle) ad SDK's full-screen video ad and its interaction listener.
package com.bytedance.sdk.openadsdk;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
    }
}
