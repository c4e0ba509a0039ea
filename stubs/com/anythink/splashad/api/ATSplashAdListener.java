// Stand-in for the AnyThink (Taku) ad SDK's splash listener.
package com.anythink.splashad.api;

import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onNoAdError(AdError error);
}
