// Stand-in for the CSJ (Pangle) ad SDK's splash ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface CSJSplashAd {
    View getSplashView();

    void setSplashAdListener(SplashAdListener listener);

    /** Adds the ad's view to the container; the ad then counts as shown. */
    void showSplashView(ViewGroup container);

    MediationBaseManager getMediationManager();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType: 1 skipped by the user, 2 its time ran out. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
