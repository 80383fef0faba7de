// Stand-in for the ad service's ad properties (the ad SDK is not served): the ad's type.
package com.amazon.device.ads;

public class AdProperties {
    private final String adType;

    public AdProperties(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
