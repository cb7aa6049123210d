/*
 * A PlainActivity screen whose only override returns a constant page title.
 */
package com.syritra.reader.view;

public class UserMessageActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "我的消息";
    }
}
