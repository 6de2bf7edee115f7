// Stand-in for the Google Mobile Ads SDK: banner sizes; not the real library.
package com.google.android.gms.ads;

/**
 * A banner size; the stand-in AdView draws nothing, so only the constant's identity matters.
 */
public final class AdSize {

    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
