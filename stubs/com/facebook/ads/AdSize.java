// Stand-in for Facebook Audience Network's AdSize: the served 5.1.0 lacks
// InterstitialAd.buildLoadAdConfig, which the app calls; here the two sizes the app uses, with the
// height (dp) the stand-in AdView reserves.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
