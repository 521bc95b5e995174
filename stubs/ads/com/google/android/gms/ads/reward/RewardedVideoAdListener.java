// Stand-in for the ad SDK's rewarded-video callbacks (the SDK is not served, and ads are not
// rebuilt): the methods ViewCommon implements. Nothing calls them, since no ad is ever loaded.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
