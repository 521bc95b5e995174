// Stand-in for the ad SDK's reward (the SDK is not served, and ads are not rebuilt): the members
// that ViewCommon reads. Nothing in the app makes one, since no ad is ever loaded.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
