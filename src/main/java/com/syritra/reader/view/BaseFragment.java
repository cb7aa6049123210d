/*
 * The base for fragment screens; every subclass must supply its own title.
 */
package com.syritra.reader.view;

import android.support.v4.app.Fragment;

/**
 * The base of the app's screens shown as fragments: each names itself.
 */
public abstract class BaseFragment extends Fragment {
    public abstract String getTitle();
}
