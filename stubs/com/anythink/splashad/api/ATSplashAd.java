// Stand-in for the AnyThink (Taku) ad SDK's splash ad. Its SDK is never initialized in this build
// (see ATSDK), so each load fails on the main thread.
package com.anythink.splashad.api;

import android.content.Context;
import com.anythink.core.api.ATSDK;

public class ATSplashAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        ATSDK.refuse(listener::onNoAdError);
    }
}
