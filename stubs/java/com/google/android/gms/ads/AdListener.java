// Stand-in for the Google Mobile Ads SDK: ad event listener; not the real library.
package com.google.android.gms.ads;

/**
 * Ad lifecycle callbacks. Every event is optional, so each one does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * @param errorCode one of the AdRequest.ERROR_CODE_* values
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
