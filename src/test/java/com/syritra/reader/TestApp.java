/*
 * Robolectric's application for these tests: it readies the native loader and clears the session
 * before the app's normal start.
 */
package com.syritra.reader;

import com.facebook.soloader.SoLoader;
import com.telrenex.xlib.a.UserSession;

/**
 * The App under Robolectric, which picks it by name: the host has no native library folder, so
 * Fresco's SoLoader loads nothing; the rest is App's own start. Each test starts the app anew,
 * so the signed-in user of an earlier test is forgotten too.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Set before super.onCreate so that the app's start already sees test mode.
        SoLoader.setInTestMode();
        UserSession.instance = null;
        super.onCreate();
    }
}
