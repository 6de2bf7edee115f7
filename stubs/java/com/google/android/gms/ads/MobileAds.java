// Stand-in for the Google Mobile Ads SDK: ad service entry point; not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Initialization of the stand-in ad service. Nothing is contacted; the completion callback is
 * posted on the main thread as the real one would arrive.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * There is no service to register with.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }
}
