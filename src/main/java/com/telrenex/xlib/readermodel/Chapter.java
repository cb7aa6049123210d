/*
 * One chapter as the reader handles it: ids, name, stored text and flags. Every field but content
 * has a setter, so here content stays null unless something fills it by reflection. price can be
 * set but has no getter. vip, volume and hasContent are false and price is 0 until set.
 */
package com.telrenex.xlib.readermodel;

public class Chapter {
    private String bookId;
    private String chapterid;
    private String chaptername;
    private String content;
    private boolean vip;
    private boolean volume;
    private boolean hasContent;
    private int price;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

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

    public String getContent() {
        return content;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isVolume() {
        return volume;
    }

    public void setVolume(boolean volume) {
        this.volume = volume;
    }

    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
