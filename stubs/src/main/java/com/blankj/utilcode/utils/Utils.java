/*
 * Stand-in for com.blankj:utilcode 1.x (package utils), which no registry here serves:
 * only the members the app calls, on Android's own APIs. The app calls init at start.
 */
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    /**
     * Null before init; the library throws instead.
     */
    public static Context getContext() {
        return context;
    }
}
