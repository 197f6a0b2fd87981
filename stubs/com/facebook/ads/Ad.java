// Stand-in for Facebook Audience Network's Ad: the served 5.1.0 lacks
// InterstitialAd.buildLoadAdConfig, which the app calls; here only the type the callbacks name.
package com.facebook.ads;

public interface Ad {
}
