// Stand-in for the Google Mobile Ads SDK: native ad options; not the real library.
package com.google.android.gms.ads.formats;

/**
 * Options for a native ad request; the callers keep the defaults.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
