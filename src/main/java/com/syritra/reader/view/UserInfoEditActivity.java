/*
 * A PlainActivity screen whose only own behaviour is a fixed page title.
 */
package com.syritra.reader.view;

public class UserInfoEditActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "编辑资料";
    }
}
