// Stand-in for the CSJ (GroMore) mediation SDK's per-ad manager: whether the ad can be shown, and
// the eCPM facts of the shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    boolean isReady();

    /** Null until the ad is shown. */
    MediationAdEcpmInfo getShowEcpm();
}
