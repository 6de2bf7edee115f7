// Stand-in for the Google Mobile Ads SDK: initialization result; not the real library.
package com.google.android.gms.ads.initialization;

/**
 * Handed to OnInitializationCompleteListener; the stand-in has no adapters to report on.
 */
public class InitializationStatus {
}
