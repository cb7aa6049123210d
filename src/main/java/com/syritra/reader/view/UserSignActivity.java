/*
 * Opens the sign-in web page in a CongView, using the fixed base address plus the app/sign_in
 * path, and applies setStopPullDown(true); the back icon closes the screen.
 */
package com.syritra.reader.view;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.telrenex.xlib.BaseActivity;

public class UserSignActivity extends BaseActivity {

    @BindView(R.id.congView)
    CongView congView;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);

        congView.setUrl("https://v3.bookapp.example/".concat("app/sign_in"));
        congView.setStopPullDown(true);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
