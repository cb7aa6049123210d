/*
 * A plain screen that only gives PlainActivity its title.
 */
package com.syritra.reader.view;

public class AboutActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return "关于我们";
    }
}
