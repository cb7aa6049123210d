/*
 * Account settings screen that shows the masked phone number, switches between the two Chinese
 * scripts, and opens the profile, phone-binding, password and third-party account screens or logs
 * out. The phone text is redrawn from the session user at creation and again whenever UserInfoApi
 * delivers a user on resume. A change of radio selection writes the language straight to
 * LanguageUtils and shows a toast.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.api.request.UserInfoApi;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.LanguageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.rg_lan)
    RadioGroup rgLan;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        StatusBarCompat.setStatusBarColor(this,android.R.color.white, true);
        ButterKnife.bind(this);
        updatePhoneDisplay();
        int language = LanguageUtils.getLanguage();
        // 1 = simplified Chinese, 2 = traditional Chinese
        rgLan.check(language==1?R.id.rb_jian:R.id.rb_fan);
        // The listener is attached after the initial check, so selecting the saved language does
        // not call setLanguage again.
        rgLan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
                // Any checked id other than rb_jian stores 2.
                LanguageUtils.setLanguage(viewId==R.id.rb_jian?1:2);
                ToastUtils.showLongToast(LanguageUtils.convert(""));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoApi.getInstance().subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(@NonNull UserInfo userInfo) throws Exception {
                // Redraws from the session user, not from the delivered object.
                updatePhoneDisplay();
            }
        });
    }

    private void updatePhoneDisplay() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Only numbers of exactly 11 characters are masked. For example, "13812345678" becomes
        // "138****5678": the first three characters, four stars, then everything from index 7. A
        // missing, empty or differently sized number shows blank text.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile()) && userInfo.getMobile().length() == 11) {
            // Mask the middle digits of the phone number
            StringBuilder sb = new StringBuilder();
            sb.append(userInfo.getMobile().substring(0, 3));
            sb.append("****");
            sb.append(userInfo.getMobile().substring(7));
            tvPhone.setText(sb.toString());
        } else {
            tvPhone.setText("");
        }
    }

    private void logout() {
        // The local session is cleared before the server call, so the app is logged out locally
        // even if that call fails; the screen closes only when the call emits a value.
        UserSession.getInstance().logout();
        UserApi.logout().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                finish();
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.layout_profile, R.id.layout_mobile, R.id.layout_pass, R.id.tv_logout, R.id.layout_third})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_profile: {
                startActivity(new Intent(this, UserInfoEditActivity.class));
                break;
            }
            case R.id.layout_mobile: {
                Intent intent = new Intent(this, BindActivity.class);
                // Passes type 5 in the "type" extra when the session user has a mobile number, and
                // 4 otherwise, for BindActivity to read.
                if (UserSession.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getMobile())) {
                    intent.putExtra("type", 5);
                } else {
                    intent.putExtra("type", 4);
                }
                startActivity(intent);
                break;
            }
            case R.id.layout_pass:
                startActivity(new Intent(this, AccountRestPassActivity.class));
                break;
            case R.id.layout_third:
                startActivity(new Intent(this, AccountThirdActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }
}
