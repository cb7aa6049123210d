/*
 * Holds a bookcase entry's book id and name, as Gson fills them.
 */
package com.telrenex.xlib.api.model;

public class BookCase {
    private String articleid;
    private String articlename;
}
