package com.syritra.reader;

import com.facebook.soloader.SoLoader;

/**
 * The App under Robolectric, which picks it by name: the host has no native library folder, so
 * Fresco's SoLoader loads nothing; the rest is App's own start.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
