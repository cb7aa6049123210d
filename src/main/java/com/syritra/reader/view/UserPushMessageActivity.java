/*
 * A PlainActivity screen that adds only a fixed page title.
 */
package com.syritra.reader.view;

public class UserPushMessageActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "在线客服";
    }
}
