/*
 * A vertical, centered pair of text views: a value that code sets through setValue and
 * setScoreSize, above a fixed label read from the layout XML.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A value over its label; the label is the layout's android:text.
 */
public class UserScoreLayout extends LinearLayout {
    private final TextView valueView;

    /**
     * This is the only constructor, so the view must be inflated from XML; attrs is read directly
     * and must not be null.
     */
    public UserScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        valueView = new TextView(context);
        TextView labelView = new TextView(context);
        // The raw attribute string is used as given; it is not resolved as a resource.
        labelView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        addView(valueView);
        addView(labelView);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * An sp size is scaled by the user's system font-size setting.
     */
    public void setScoreSize(int sp) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
