/*
 * Holds a single UnifiedNativeAd, fixed in the constructor and only read back through getAd.
 */
package com.brivimex.niceappmusic.common;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdWrapper {
    private UnifiedNativeAd ad;

    public NativeAdWrapper(UnifiedNativeAd ad) {
        this.ad = ad;
    }

    public UnifiedNativeAd getAd() {
        return ad;
    }
}
