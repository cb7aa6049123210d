/*
 * Requires every activity of the app to name its page through getPageName, on top of
 * FragmentActivity.
 */
package com.telrenex.xlib;

import android.support.v4.app.FragmentActivity;

/**
 * The base of every activity: each names its page.
 */
public abstract class BaseActivity extends FragmentActivity {
    public abstract String getPageName();
}
