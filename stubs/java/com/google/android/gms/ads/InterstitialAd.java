// Stand-in for the Google Mobile Ads SDK: full-screen interstitial ad; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that never fills: a load always ends in onAdFailedToLoad(ERROR_CODE_NO_FILL),
 * so isLoaded() stays false and show() has nothing to show.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * The failure is posted on the main thread, the way the real callback arrives. The listener is
     * read when it is delivered, so one set just after loadAd is still told.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null)
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is ever loaded, so nothing is shown and no listener event follows.
     */
    public void show() {
    }
}
