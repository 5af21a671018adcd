// Stand-in for Google Mobile Ads: the ad service is not rebuilt; every load fails with no fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
