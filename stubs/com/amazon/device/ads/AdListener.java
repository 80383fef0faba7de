// Stand-in for the ad service's listener (the ad SDK is not served): the callbacks the app implements.
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(e_2 ad, AdProperties adProperties);

    void onAdFailedToLoad(e_2 ad, AdError error);

    void onAdExpanded(e_2 ad);

    void onAdCollapsed(e_2 ad);
}
