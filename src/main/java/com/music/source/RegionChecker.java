package com.music.source;

import java.util.Arrays;
import java.util.Locale;

/** Tells whether the device's region is one where only the Creative Commons source is searched. */
public class RegionChecker {
    /** Country codes (ISO 3166, upper case) of the restricted regions; none by default. */
    public static String[] restrictedRegions = {};

    public static boolean isRestricted() {
        return Arrays.asList(restrictedRegions).contains(Locale.getDefault().getCountry());
    }
}
