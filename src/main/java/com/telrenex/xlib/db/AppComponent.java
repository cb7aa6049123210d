/*
 * Dagger builds this component from DbModule, and inject fills ChapterDao's injected members from
 * it, with one database per component.
 */
package com.telrenex.xlib.db;

import com.telrenex.xlib.a.ChapterDao;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = DbModule.class)
public interface AppComponent {
    void inject(ChapterDao chapterDao);
}
