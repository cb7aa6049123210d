/*
 * Stores one boolean per book under "autobuy_" plus the book id. The value is false until set, and
 * each book is independent of the others.
 */
package com.telrenex.xlib.a;

import com.telrenex.xlib.util.BaseApp;

/** Whether a book's vip chapters are bought automatically while reading. */
public class ChapterFreeCheck {
    public static boolean isAutoBuy(String bookId) {
        return BaseApp.preferences.getBoolean("autobuy_" + bookId, false);
    }

    public static void setAutoBuy(String bookId, boolean autoBuy) {
        BaseApp.preferences.putBoolean("autobuy_" + bookId, autoBuy);
    }
}
