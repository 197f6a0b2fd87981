// Stand-in for Facebook Audience Network's AdError: the served 5.1.0 lacks
// InterstitialAd.buildLoadAdConfig, which the app calls; the stand-in InterstitialAd reports its
// "No fill" with it.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
