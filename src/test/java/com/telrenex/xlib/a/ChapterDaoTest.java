/*
 * Tests ChapterDao on Robolectric storage: saving chapter lists without duplicating ids, per-book
 * lookup and delete, storing chapter text and hiding it by its svip mark, and the observable lists
 * emitting again after a save. saveBook stores chapters 1 (not vip) and 2 (vip) of book 1001,
 * built with only id, name and vip set.
 */
package com.telrenex.xlib.a;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.syritra.reader.Wait;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.readermodel.Chapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ChapterDaoTest {
    private final ChapterDao dao = new ChapterDao();

    private static Chapter chapter(String id, String name, boolean vip) {
        Chapter chapter = new Chapter();
        chapter.setChapterid(id);
        chapter.setChaptername(name);
        chapter.setVip(vip);
        return chapter;
    }

    private void saveBook() {
        dao.saveChapters("1001", Arrays.asList(chapter("1", "第一章", false), chapter("2", "第二章", true)), "1");
    }

    @Test
    public void savesAChapterListOnce() {
        saveBook();
        // Chapter 2 is saved a second time but adds no row: the list becomes 1, 2, 3 in that
        // order, and 2 keeps its vip flag.
        dao.saveChapters("1001", Arrays.asList(chapter("2", "第二章", true), chapter("3", "第三章", false)), "1");
        List<Chapter> list = dao.listChapters("1001");
        assertEquals(3, list.size());
        assertEquals("3", list.get(2).getChapterid());
        assertTrue(list.get(1).isVip());
        // A saved list carries no text yet, so its rows report no content.
        assertFalse(list.get(0).isHasContent());
        assertTrue(dao.hasChapter("1001", "2"));
        // Lookups are per book: the same chapter id under another book is not found.
        assertFalse(dao.hasChapter("1002", "2"));
        assertTrue(dao.isFlagged("1001"));
        assertFalse(dao.isFlagged("1002"));
        assertTrue(dao.isFlagged(""));
        dao.deleteChapters("1001");
        assertEquals(0, dao.listChapters("1001").size());
    }

    @Test
    public void storesChapterTextAndShowsItByTheSvipMark() {
        saveBook();
        dao.updateChapterContent("1001", "1", "正文", "");
        assertEquals("正文", dao.loadChapterDetail("1001", "1").getChaptercontent());
        assertEquals("第一章", dao.loadChapterDetail("1001", "1").getChaptername());
        assertTrue(dao.listChapters("1001").get(0).isHasContent());

        // Marks are epoch seconds, one hour ahead of now and one hour behind.
        String future = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        String past = String.valueOf(System.currentTimeMillis() / 1000 - 3600);
        dao.updateChapterContent("1001", "2", "会员正文", future);
        // A future mark hides the text until the session user has svip 1, and a past mark hides it
        // even from that user; the empty mark on chapter 1 showed it without any user being set.
        assertEquals("", dao.loadChapterDetail("1001", "2").getChaptercontent());
        UserSession.getInstance().setUserInfo(new Gson().fromJson("{\"svip\":\"1\"}", UserInfo.class));
        assertEquals("会员正文", dao.loadChapterDetail("1001", "2").getChaptercontent());
        dao.updateChapterContent("1001", "2", "会员正文", past);
        assertEquals("", dao.loadChapterDetail("1001", "2").getChaptercontent());
    }

    @Test
    public void observedListsEmitAgainAfterAChange() throws Exception {
        final List<List<Chapter>> chapters = new ArrayList<>();
        final List<List<Chapter>> chapterList = new ArrayList<>();
        Subscription a = dao.observeChapters("1001").subscribe(chapters::add);
        Subscription b = dao.observeChapterList("1001").subscribe(chapterList::add);
        // Each observable emits once on subscription, before anything is saved, so the first lists
        // are empty; emissions come asynchronously, hence the polling.
        Wait.until(() -> chapters.size() == 1 && chapterList.size() == 1);
        assertTrue(chapters.get(0).isEmpty());
        // With 1001 added to ContentCache before the save, the first row of the observed chapter
        // list reports content although no chapter text was stored.
        ContentCache.add("1001");
        saveBook();
        Wait.until(() -> chapters.size() == 2 && chapterList.size() == 2);
        assertEquals("第二章", chapters.get(1).get(1).getChaptername());
        assertEquals("1001", chapterList.get(1).get(0).getBookId());
        assertTrue(chapterList.get(1).get(0).isHasContent());
        a.unsubscribe();
        b.unsubscribe();
    }
}
