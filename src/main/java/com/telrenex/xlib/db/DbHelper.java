/*
 * Creates the SQLite file and its single table the first time the database is opened. Every column
 * but id is TEXT, so flags such as is_vip are stored as strings, and CursorUtil.getBoolean reads
 * those as true only for "1".
 */
package com.telrenex.xlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chapter store's database: table book_chapters, one row a chapter of a book.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "reader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE book_chapters (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT, book_name TEXT, "
                + "book_cover TEXT, chapter_id TEXT, chapter_name TEXT, content TEXT, is_vip TEXT, is_volume TEXT, "
                + "flag TEXT, mark TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
