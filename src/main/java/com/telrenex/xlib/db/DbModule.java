/*
 * Supplies the component's one BriteDatabase, wrapping DbHelper so that query results are
 * delivered on RxJava 1's io scheduler. It needs a Context at construction.
 */
package com.telrenex.xlib.db;

import android.content.Context;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import rx.schedulers.Schedulers;

@Module
public class DbModule {
    private final Context context;

    public DbModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    BriteDatabase provideDatabase() {
        return SqlBrite.create().wrapDatabaseHelper(new DbHelper(context), Schedulers.io());
    }
}
