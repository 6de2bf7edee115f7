// Stand-in for the Google Mobile Ads SDK: ad request; not the real library.
package com.google.android.gms.ads;

/**
 * One request for an ad. The stand-in service never has an ad to give, so every request ends in
 * ERROR_CODE_NO_FILL.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
