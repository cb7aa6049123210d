/*
 * A horizontal row: the title, taken from the XML text attribute, fills the free width and pushes
 * a description that code sets to the right end.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (the layout's android:text) and a description after it.
 */
public class UserSettingLayout extends LinearLayout {
    private final TextView descView;

    public UserSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView titleView = new TextView(context);
        titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        descView = new TextView(context);
        // Zero width with weight 1 gives the title all the space left after the description has
        // measured its own width.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(descView);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
