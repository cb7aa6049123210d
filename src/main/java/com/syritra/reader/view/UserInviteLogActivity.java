/*
 * A PlainActivity screen that adds nothing beyond its fixed page title.
 */
package com.syritra.reader.view;

public class UserInviteLogActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "邀请好友";
    }
}
