/*
 * encode and decode are inverses, so decode(encode(t)) gives back any string t. NO_WRAP keeps the
 * stored value on one line, with no newlines inside the Base64.
 */
package com.telrenex.xlib.a;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The stored form of chapter text: a marker and the UTF-8 bytes in Base64. Text without the
 * marker was not encoded, and decode refuses it.
 */
public class ContentCodec {
    private static final String MARKER = "b64:";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return MARKER + Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String stored) {
        // Null, or any string lacking the marker, throws IllegalArgumentException, so callers must
        // expect that for plain text.
        if (stored == null || !stored.startsWith(MARKER)) {
            throw new IllegalArgumentException("not encoded chapter text");
        }
        return new String(Base64.decode(stored.substring(MARKER.length()), Base64.NO_WRAP), UTF_8);
    }
}
