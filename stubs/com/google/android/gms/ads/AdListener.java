// Stand-in for Google Mobile Ads' AdListener: play-services-ads is not served here. Only the
// callbacks the app overrides or the stand-in InterstitialAd reports are declared.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
