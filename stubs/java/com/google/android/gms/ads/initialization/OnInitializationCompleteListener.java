// Stand-in for the Google Mobile Ads SDK: initialization callback; not the real library.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
