// Stand-in for the AnyThink (Taku) ad SDK's interstitial. Its SDK is never initialized in this
// build (see ATSDK), so each load fails on the main thread.
package com.anythink.interstitial.api;

import android.content.Context;
import com.anythink.core.api.ATSDK;

public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) ATSDK.refuse(listener::onInterstitialAdLoadFail);
    }
}
