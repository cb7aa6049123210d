/*
 * The base screen: sets the shared layout with a title and a back button, and subclasses add their
 * views to layout_content after calling super.onCreate.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;

/**
 * A plain screen of the app: its page name as title, a back button, and an empty content area.
 */
public abstract class PlainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPageName is called during onCreate, so a subclass must not rely on fields that are
        // set only after super.onCreate returns.
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tv_title)).setText(getPageName());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
