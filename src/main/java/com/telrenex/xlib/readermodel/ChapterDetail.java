/*
 * A chapter's name and text as the server or the chapter store gives them. ReaderActivity uses the
 * name only when it is non-null and shows the content as it is. svip_end can be read but has no
 * setter.
 */
package com.telrenex.xlib.readermodel;

public class ChapterDetail {
    private String chapterid;
    private String chaptername;
    private String chaptercontent;
    private String svip_end;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getChaptercontent() {
        return chaptercontent;
    }

    public void setChaptercontent(String chaptercontent) {
        this.chaptercontent = chaptercontent;
    }

    public String getSvip_end() {
        return svip_end;
    }
}
