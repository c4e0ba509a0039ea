// Stand-in for the AnyThink (Taku) ad SDK's interstitial listener.
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoadFail(AdError error);
}
