// Stand-in for the ad service's ad (the ad SDK is not served): nothing in the app loads one.
package com.amazon.device.ads;

public interface Ad {
}
