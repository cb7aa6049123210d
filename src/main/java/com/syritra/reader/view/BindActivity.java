/*
 * Chooses its title from the "type" extra; any value but 5, including a missing extra, counts as
 * binding.
 */
package com.syritra.reader.view;

/**
 * Binding a mobile number: "type" 4 binds one, 5 changes it.
 */
public class BindActivity extends PlainActivity {
    @Override
    public String getPageName() {
        return getIntent().getIntExtra("type", 4) == 5 ? "更换手机号" : "绑定手机号";
    }
}
