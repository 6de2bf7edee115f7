// Stand-in for the Google Mobile Ads SDK: ad request; not the real library.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * One request for an ad. The stand-in service never has an ad to give, so every request ends in
 * ERROR_CODE_NO_FILL.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
