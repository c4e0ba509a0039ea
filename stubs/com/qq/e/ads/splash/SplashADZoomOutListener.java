// Stand-in for the GDT ad SDK's splash listener with zoom-out.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADZoomOutListener {
    void onADDismissed();
    void onNoAD(AdError error);
    void onADPresent();
    void onADClicked();
    void onADTick(long millis);
    void onADExposure();
    void onADLoaded(long expireTimestamp);
    void onZoomOut();
    void onZoomOutPlayFinish();
    boolean isSupportZoomOut();
}
