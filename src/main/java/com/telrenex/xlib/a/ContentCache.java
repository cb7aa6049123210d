/*
 * Keeps a set of book ids as one comma-joined string in preferences. add reads the set, adds the
 * id and writes the whole string back; contains gives the same answer as isCached.
 */
package com.telrenex.xlib.a;

import android.text.TextUtils;

import com.telrenex.xlib.util.BaseApp;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the books kept on this device, in preferences.
 */
public class ContentCache {
    private static final String KEY = "cached_books";

    private static Set<String> ids() {
        String stored = BaseApp.preferences.getString(KEY);
        // An empty or unset value gives an empty set. Duplicates collapse and first-added order
        // holds, so "a,b" plus "a" stays "a,b".
        return new LinkedHashSet<>(Arrays.asList(TextUtils.isEmpty(stored) ? new String[0] : stored.split(",")));
    }

    public static boolean isCached(String bookId) {
        return ids().contains(bookId);
    }

    public static boolean contains(String bookId) {
        return isCached(bookId);
    }

    public static void add(String bookId) {
        Set<String> ids = ids();
        ids.add(bookId);
        BaseApp.preferences.putString(KEY, TextUtils.join(",", ids));
    }
}
