/*
 * Sends messages at error level to the Android log while enabled is set, using a fixed tag unless
 * one is passed.
 */
package com.brivimex.niceappmusic.util;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            Log.e("MUSIC_DOWLOAD", message);
        }
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
