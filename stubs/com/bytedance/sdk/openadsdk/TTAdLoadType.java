// Stand-in for the CSJ (Pangle) ad SDK's load type: a load to show now, or a preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
