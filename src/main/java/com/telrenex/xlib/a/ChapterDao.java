/*
 * Stores a book's chapter list and downloaded chapter text in the book_chapters table of the
 * injected BriteDatabase, and reads it back as Chapter lists or a single ChapterDetail. Rows are
 * keyed by book_id plus chapter_id. saveChapter inserts a row only when that pair is absent, and
 * updateChapterContent later fills in the encoded content and the mark column of that existing
 * row. The readers order rows by id ascending, so chapters come back in insertion order. A row
 * counts as having content only when content is non-empty and not the text "loading". The observe
 * methods return sqlbrite queries that emit again whenever book_chapters changes.
 */
package com.telrenex.xlib.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.util.BaseApp;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class ChapterDao {

    /**
     * The app component fills this in the constructor, and every method uses it, so a ChapterDao
     * is ready as soon as it is constructed.
     */
    @Inject BriteDatabase database;

    public ChapterDao() {
        BaseApp.getComponent().inject(this);
    }

    /**
     * All inserts run in one transaction. markSuccessful is reached only if every saveChapter
     * returns, and end() in finally then commits; after an exception it rolls back, so no partial
     * list is stored. The flag is written to each new row, and isFlagged reads it later.
     */
    public void saveChapters(String bookId, List<Chapter> list, String flag) {
        BriteDatabase.Transaction transaction = this.database.newTransaction();
        try {
            for (Chapter chapter : list) {
                saveChapter(bookId, chapter, flag);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * Insert-only: if a row for bookId and this chapter id already exists, nothing is written.
     * Re-saving a list therefore never overwrites a stored name, flag or downloaded content. With
     * an empty bookId or chapter id, hasChapter reports false and the row is inserted.
     */
    public void saveChapter(String bookId, Chapter chapter, String flag) {
        ContentValues contentValues = toContentValues(bookId, chapter, flag);
        if (!hasChapter(bookId, chapter.getChapterid())) {
            this.database.insert("book_chapters", contentValues);
        }
    }

    /**
     * Changes only content and mark on the row that matches both ids, and changes nothing if no
     * such row exists. Empty or null input is stored as an empty string rather than null, which
     * the readers treat as no content. An empty mark means the content has no time limit.
     */
    public void updateChapterContent(String articleid, String chapterid, String chaptercontent, String svipEnd) {
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(chaptercontent)) {
            // Content is stored encoded, and loadChapterDetail decodes it when reading.
            contentValues.put("content", ContentCodec.encode(chaptercontent));
        } else {
            contentValues.put("content", "");
        }
        if (!TextUtils.isEmpty(svipEnd)) {
            contentValues.put("mark", svipEnd);
        } else {
            contentValues.put("mark", "");
        }
        this.database.update("book_chapters", contentValues, "book_id=? AND chapter_id=?", new String[]{articleid, chapterid});
    }

    /**
     * Always returns a ChapterDetail that carries the requested chapterid; when no row matches,
     * the name and content are left unset.
     */
    public ChapterDetail loadChapterDetail(String articleid, String chapterid) {
        ChapterDetail chapterDetail = new ChapterDetail();
        chapterDetail.setChapterid(chapterid);
        Cursor cursor = this.database.query("SELECT * FROM book_chapters WHERE book_id=? AND chapter_id=?", new String[]{articleid, chapterid});
        try {
            if (cursor.moveToFirst()) {
                String content = CursorUtil.getString(cursor, "content");
                String svipEnd = CursorUtil.getString(cursor, "mark");
                // A stored "loading" value is a placeholder, not chapter text, so it is treated as
                // empty before decoding.
                if ("loading".equals(content)) {
                    content = "";
                }
                String decoded;
                try {
                    decoded = ContentCodec.decode(content);
                } catch (Exception e) {
                    // keep the stored text when it cannot be decoded
                    decoded = content;
                }
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                // An empty mark shows the content to anyone. Otherwise mark is read as seconds
                // since the epoch, and content is shown only while that time is not yet past and
                // the logged-in user's svip is "1". For example, with mark 2000, the current time
                // at 1500 seconds and svip "1", the content is shown; at 2001 seconds, or with no
                // user, it is blanked.
                if (TextUtils.isEmpty(svipEnd) || (Long.parseLong(svipEnd) >= System.currentTimeMillis() / 1000 && userInfo != null && "1".equals(userInfo.getSvip()))) {
                    chapterDetail.setChaptercontent(decoded);
                } else {
                    chapterDetail.setChaptercontent("");
                }
                chapterDetail.setChaptername(CursorUtil.getString(cursor, "chapter_name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chapterDetail;
    }

    /**
     * Looks at the row inserted last for the book (the highest id) and reports whether its flag is
     * "1". A book with no rows gives false, while an empty articleid returns true without any
     * query.
     */
    public boolean isFlagged(String articleid) {
        if (!TextUtils.isEmpty(articleid)) {
            Cursor cursor = this.database.query("SELECT * FROM book_chapters WHERE book_id=? ORDER BY id DESC", new String[]{articleid});
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("flag")).equals("1");
                }
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return true;
    }

    @NonNull
    private ContentValues toContentValues(String bookId, Chapter chapter, String flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("book_id", bookId);
        contentValues.put("book_name", "");
        contentValues.put("book_cover", "");
        contentValues.put("chapter_id", chapter.getChapterid());
        contentValues.put("chapter_name", chapter.getChaptername());
        contentValues.put("content", chapter.getContent());
        contentValues.put("is_vip", chapter.isVip() ? "1" : "0");
        contentValues.put("is_volume", chapter.isVolume() ? "1" : "0");
        contentValues.put("flag", flag);
        contentValues.put("mark", "");
        return contentValues;
    }

    /**
     * Returns false for an empty id without querying, so saveChapter inserts in that case.
     */
    public boolean hasChapter(String articleid, String chapterid) {
        if (!(TextUtils.isEmpty(articleid) || TextUtils.isEmpty(chapterid))) {
            Cursor cursor = this.database.query("SELECT * FROM book_chapters WHERE book_id=? AND chapter_id=?", new String[]{articleid, chapterid});
            try {
                return cursor.getCount() > 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Selects the content column so fromCursor can set hasContent for each row.
     */
    public Observable<List<Chapter>> observeChapters(final String bookId) {
        return this.database.createQuery("book_chapters", "SELECT is_vip,is_volume,chapter_id,chapter_name,content,book_id " +
                "FROM book_chapters WHERE book_id=? ORDER BY id ASC", new String[]{bookId}).mapToList(new Func1<Cursor, Chapter>() {
            @Override
            public Chapter call(Cursor cursor) {
                return ChapterDao.this.fromCursor(cursor);
            }
        });
    }

    /**
     * Leaves out the content column, so fromCursor's content read fails and is skipped. hasContent
     * is then set for every row from whether ContentCache reports the whole book as cached, not
     * per chapter.
     */
    public Observable<List<Chapter>> observeChapterList(final String bookId) {
        return this.database.createQuery("book_chapters", "SELECT is_vip,is_volume,chapter_id,chapter_name,book_id " +
                "FROM book_chapters WHERE book_id=? ORDER BY id ASC", new String[]{bookId}).mapToList(new Func1<Cursor, Chapter>() {
            @Override
            public Chapter call(Cursor cursor) {
                Chapter chapter = ChapterDao.this.fromCursor(cursor);
                if (ContentCache.isCached(bookId)) {
                    chapter.setHasContent(true);
                } else {
                    chapter.setHasContent(false);
                }
                return chapter;
            }
        });
    }

    /**
     * Values are looked up by column name, so the column order in the query does not matter. Runs
     * of whitespace in the chapter name collapse to one space and the result is trimmed, e.g. " Ch
     * 1\n" becomes "Ch 1".
     */
    private Chapter fromCursor(Cursor cursor) {
        Chapter chapter = new Chapter();
        chapter.setVip(CursorUtil.getBoolean(cursor, "is_vip"));
        chapter.setVolume(CursorUtil.getBoolean(cursor, "is_volume"));
        chapter.setChapterid(CursorUtil.getString(cursor, "chapter_id"));
        chapter.setBookId(CursorUtil.getString(cursor, "book_id"));
        chapter.setChaptername(CursorUtil.getString(cursor, "chapter_name").replaceAll("\\s+", " ").trim());
        try {
            String content = CursorUtil.getString(cursor, "content");
            boolean hasContent = !(TextUtils.isEmpty(content) || "loading".equals(content));
            chapter.setHasContent(hasContent);
        } catch (Exception e) {
            // not every query selects the content column
        }
        return chapter;
    }

    /**
     * Removes every row of the book, including downloaded content.
     */
    public void deleteChapters(@NonNull String articleid) {
        this.database.delete("book_chapters", "book_id=?", articleid);
    }

    /**
     * Reads without the content column, so hasContent comes from the caller's argument for every
     * row. is_vip and is_volume are compared with "1", the form toContentValues wrote.
     */
    private List<Chapter> queryChapters(String articleid, boolean content) {
        List<Chapter> list = new ArrayList<>();
        Cursor cursor = this.database.query("SELECT is_vip,is_volume,chapter_id,chapter_name FROM book_chapters WHERE book_id=? " +
                "ORDER BY id ASC", new String[]{articleid});
        try {
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.setVip(cursor.getString(cursor.getColumnIndex("is_vip")).equals("1"));
                chapter.setVolume(cursor.getString(cursor.getColumnIndex("is_volume")).equals("1"));
                chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapter_id")));
                chapter.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")).trim());
                chapter.setHasContent(content);
                list.add(chapter);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads rows the same way as queryChapters, but decides hasContent for each row from its
     * stored content. A read failure ends the loop and returns the chapters collected up to that
     * point.
     */
    public List<Chapter> listChapters(String bookId) {
        List<Chapter> list = new ArrayList<>();
        Cursor cursor = this.database.query("SELECT is_vip,is_volume,chapter_id,chapter_name,content " +
                "FROM book_chapters WHERE book_id=? ORDER BY id ASC", new String[]{bookId});
        try {
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.setVip(cursor.getString(cursor.getColumnIndex("is_vip")).equals("1"));
                chapter.setVolume(cursor.getString(cursor.getColumnIndex("is_volume")).equals("1"));
                chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapter_id")));
                chapter.setChaptername(cursor.getString(cursor.getColumnIndex("chapter_name")).trim());
                String content = cursor.getString(cursor.getColumnIndex("content"));
                boolean hasContent = !(TextUtils.isEmpty(content) || "loading".equals(content));
                chapter.setHasContent(hasContent);
                list.add(chapter);
            }
        } catch (Exception e) {
            // return the chapters read so far
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
