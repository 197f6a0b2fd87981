// Stand-in for Google Mobile Ads' PublisherAdRequest (Ad Manager): play-services-ads is not
// served here; a request carries nothing, since no ad network is asked.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
