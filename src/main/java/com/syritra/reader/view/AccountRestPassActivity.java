/*
 * A plain screen that only gives PlainActivity its title.
 */
package com.syritra.reader.view;

public class AccountRestPassActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "修改密码";
    }
}
