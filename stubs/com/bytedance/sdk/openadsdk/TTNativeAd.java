// Stand-in for the CSJ (Pangle) ad SDK's native ad and its interaction listener.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    interface AdInteractionListener {
    }
}
