/*
 * Holds a book and its chapters as Gson fills them from the reply. Chapters arrive as string
 * arrays rather than objects, so code that reads them relies on the position of each field. Book
 * carries the id that BookCache uses as its key.
 */
package com.telrenex.xlib.readermodel;

import java.util.List;

/**
 * A book and its chapter rows: id, name, volume flag, vip flag, price.
 */
public class BookDetail {
    private Book book;
    private List<String[]> chapters;

    public Book getBook() {
        return book;
    }

    public List<String[]> getChapters() {
        return chapters;
    }

    public static class Book {
        private String articleid;
        private String articlename;
        private String fullflag;

        public String getArticleid() {
            return articleid;
        }

        public String getArticlename() {
            return articlename;
        }

        public String getFullflag() {
            return fullflag;
        }
    }
}
