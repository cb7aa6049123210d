/*
 * A PlainActivity screen that only supplies its own fixed page title.
 */
package com.syritra.reader.view;

public class UserPayLogActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "充值记录";
    }
}
