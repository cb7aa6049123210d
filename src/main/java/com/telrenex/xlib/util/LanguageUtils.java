/*
 * Stores the script choice and converts text to it with ICU transliteration. Any value but 2,
 * including an unset one, converts to simplified. android.icu needs API level 24 or later.
 */
package com.telrenex.xlib.util;

import android.icu.text.Transliterator;

/**
 * The script texts show in: 1 simplified, 2 traditional Chinese, kept in preferences.
 */
public class LanguageUtils {
    private static final String KEY = "language";

    public static int getLanguage() {
        return BaseApp.preferences.getInt(KEY, 1);
    }

    public static void setLanguage(int language) {
        BaseApp.preferences.putInt(KEY, language);
    }

    /** The text in the chosen script, converted by ICU. */
    public static String convert(String text) {
        return Transliterator.getInstance(getLanguage() == 2 ? "Hans-Hant" : "Hant-Hans").transliterate(text);
    }
}
