/*
 * Records a read position by book id, chapter id and chapter name.
 */
package com.telrenex.xlib.api.model;

public class ReadHistory {
    private String articleid;
    private String chapterid;
    private String chaptername;
}
