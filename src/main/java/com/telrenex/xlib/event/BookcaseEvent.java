/*
 * Carries the id of the book just added; BookcaseApi posts it after a successful add.
 */
package com.telrenex.xlib.event;

/** A book joined the bookcase. */
public class BookcaseEvent {
    private final String bookId;

    public BookcaseEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
