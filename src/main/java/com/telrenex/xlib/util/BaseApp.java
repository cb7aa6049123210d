/*
 * The static fields make the context, preferences and component reachable without passing a
 * Context. They stay null until set, so a library class that uses them before that fails with a
 * NullPointerException.
 */
package com.telrenex.xlib.util;

import android.app.Application;
import android.content.Context;

import com.telrenex.xlib.db.AppComponent;

/**
 * The library's application: the context, the preferences and the Dagger component that the
 * library's classes reach statically. The app's own Application fills them in at start.
 */
public class BaseApp extends Application {
    public static Context context;
    public static Preferences preferences;
    protected static AppComponent component;

    public static AppComponent getComponent() {
        return component;
    }
}
