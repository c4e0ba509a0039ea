// Stand-in for the AnyThink (Taku) ad SDK's ATSplashAd.
package com.anythink.splashad.api;

public class ATSplashAd {
}
