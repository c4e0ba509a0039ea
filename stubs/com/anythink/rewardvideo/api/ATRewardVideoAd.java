// Stand-in for the AnyThink (Taku) ad SDK's ATRewardVideoAd.
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
}
