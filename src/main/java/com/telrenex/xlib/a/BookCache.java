/*
 * Keeps a map from book id to book as one JSON string under a single preferences key. Each save
 * reads the whole map, puts the book and writes everything back; list reads the map afresh on
 * every call.
 */
package com.telrenex.xlib.a;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.readermodel.BookDetail;
import com.telrenex.xlib.util.BaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The books whose chapter lists were fetched, kept in preferences by their ids.
 */
public class BookCache {
    private static final String KEY = "book_cache";

    private static Map<String, BookDetail.Book> books() {
        String json = BaseApp.preferences.getString(KEY);
        // An unset key reads as "" from Preferences and yields an empty map instead of a parse. A
        // LinkedHashMap keeps books in the order they were first saved, so saving a book again
        // replaces it in place.
        Map<String, BookDetail.Book> books = TextUtils.isEmpty(json) ? null
                : new Gson().<Map<String, BookDetail.Book>>fromJson(json, new TypeToken<LinkedHashMap<String, BookDetail.Book>>() {
        }.getType());
        return books == null ? new LinkedHashMap<String, BookDetail.Book>() : books;
    }

    public static void save(BookDetail.Book book) {
        Map<String, BookDetail.Book> books = books();
        books.put(book.getArticleid(), book);
        BaseApp.preferences.putString(KEY, new Gson().toJson(books));
    }

    public static List<BookDetail.Book> list() {
        return new ArrayList<>(books().values());
    }
}
