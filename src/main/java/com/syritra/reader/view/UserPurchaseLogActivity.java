/*
 * A PlainActivity screen whose single member returns a constant page title.
 */
package com.syritra.reader.view;

public class UserPurchaseLogActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "消费记录";
    }
}
