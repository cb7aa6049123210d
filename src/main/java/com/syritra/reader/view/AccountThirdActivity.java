/*
 * A plain screen that only gives PlainActivity its title.
 */
package com.syritra.reader.view;

public class AccountThirdActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "第三方账号";
    }
}
