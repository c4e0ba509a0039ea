// Stand-in for the AnyThink (Taku) ad SDK's ATInterstitial.
package com.anythink.interstitial.api;

public class ATInterstitial {
}
