/*
 * Names a newly added chapter by its book id, chapter id and chapter name.
 */
package com.telrenex.xlib.api.model;

public class NewChapter {
    private String articleid;
    private String chapterid;
    private String chaptername;
}
