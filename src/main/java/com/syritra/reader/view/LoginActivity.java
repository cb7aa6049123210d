/*
 * Reads a trimmed username and an untrimmed password, rejects empty input with a toast, then signs
 * in through loginStrict. On success it stores both values in the app preferences, where
 * StartActivity reads them to sign in again at the next start. It then requests the user info and
 * closes the screen whether that request succeeds or fails. A failed sign-in keeps the screen
 * open.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.request.UserInfoApi;

import io.reactivex.functions.Consumer;

/**
 * Signs in with a username and password; a refusal shows the server's message.
 */
public class LoginActivity extends PlainActivity {

    @Override
    public String getPageName() {
        return "登录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PlainActivity has already set its layout, so the login form is inflated into its content
        // area.
        getLayoutInflater().inflate(R.layout.activity_login, (android.view.ViewGroup) findViewById(R.id.layout_content));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        // Only the username is trimmed; spaces in the password are kept as typed.
        final String username = ((EditText) findViewById(R.id.et_username)).getText().toString().trim();
        final String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showShortToastSafe("请输入用户名和密码");
            return;
        }
        // Credentials are saved only from the success callback, so a pair the server refuses never
        // reaches preferences.
        UserApi.loginStrict(username, password).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                App.preferences.putString("username", username);
                App.preferences.putString("password", password);
                UserInfoApi.getInstance().subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed info request still closes the screen, because the sign-in
                        // itself has already succeeded.
                        finish();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // the server's message is already shown
            }
        });
    }
}
