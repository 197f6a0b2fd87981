// Stand-in for Facebook Audience Network's AdSettings: the served 5.1.0 lacks
// InterstitialAd.buildLoadAdConfig, which the app calls; no ad network is asked, so test devices
// change nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
