// Stand-in for the CSJ (Pangle) ad SDK's dislike dialog and its callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
    }
}
