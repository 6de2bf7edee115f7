/*
 * Holds the ad identifiers as public static strings that other code reads by name; none of them is
 * final, so any caller can reassign them at runtime and later readers see the new value.
 */
package com.brivimex.niceappmusic.util;

public class AdUnitIds {

    public static String appId = "YOUR_ADMOB_APP_ID";
    public static String nativeAdUnit = "YOUR_AD_UNIT_ID_1";
    public static String playerNativeAdUnit = "YOUR_AD_UNIT_ID_2";
    public static String searchNativeAdUnit = "YOUR_AD_UNIT_ID_3";
    public static String interstitialAdUnit = "YOUR_AD_UNIT_ID_4";
    public static String adUnit5 = "YOUR_AD_UNIT_ID_5";
    public static String adUnit6 = "YOUR_AD_UNIT_ID_6";
    public static String searchTabAdUnit = "YOUR_AD_UNIT_ID_7";
    public static String libraryTabAdUnit = "YOUR_AD_UNIT_ID_8";
    public static String downloadTabAdUnit = "YOUR_AD_UNIT_ID_9";
    public static String bannerAdUnit = "YOUR_AD_UNIT_ID_10";

    public static String placeholderAdUnit = "";

}
