// Stand-in for Google Mobile Ads' PublisherInterstitialAd (Ad Manager): play-services-ads is not
// served here; no ad network, a load never fills (the app sets no listener to tell), so
// isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public class PublisherInterstitialAd {

    public PublisherInterstitialAd(Context context) {
    }

    // No ad network is asked, so the unit id is not needed.
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
