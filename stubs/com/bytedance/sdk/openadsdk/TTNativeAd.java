// Stand-in for the CSJ (Pangle) ad SDK's native ad and its interaction listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTNativeAd {
    View getAdView();

    /** The listener hears the ad shown (its view on screen) and clicked. */
    void registerViewForInteraction(ViewGroup container, AdInteractionListener listener);

    MediationBaseManager getMediationManager();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
