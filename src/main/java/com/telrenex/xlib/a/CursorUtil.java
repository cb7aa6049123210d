/*
 * Reads a column by name from the cursor's current row. getBoolean is true only for the string
 * "1", so null, "0" or "true" all read as false.
 */
package com.telrenex.xlib.a;

import android.database.Cursor;

public class CursorUtil {
    /** Throws IllegalArgumentException when the query did not select the column. */
    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        return "1".equals(getString(cursor, column));
    }
}
