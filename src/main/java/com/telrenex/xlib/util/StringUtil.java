/*
 * Guards LanguageUtils.convert against null, so a missing model field can be passed straight
 * through.
 */
package com.telrenex.xlib.util;

public class StringUtil {
    /** The text for display in the chosen script; "" for null. */
    public static String format(String text) {
        return text == null ? "" : LanguageUtils.convert(text);
    }
}
