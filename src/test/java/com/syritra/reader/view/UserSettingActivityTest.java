/*
 * Covers the user settings screen: the masked mobile number, the language choice, the rows that
 * open other screens, logging out and the sign-in page. Each test instance starts its own stub
 * server through its field and stops it after the test. Users are either set straight into
 * UserSession or obtained by logging in to that server.
 */
package com.syritra.reader.view;

import static com.syritra.reader.Wait.result;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritra.reader.R;
import com.syritra.reader.Wait;
import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.LanguageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    /**
     * This is a field initialiser, so every test method gets a new server and a new base URL.
     */
    private final ApiServer server = Wait.server();

    @After
    public void tearDown() {
        server.stop();
    }

    private static void signIn(String json) {
        UserSession.getInstance().setUserInfo(new Gson().fromJson(json, UserInfo.class));
    }

    @Test
    public void masksTheMobileAndShowsItAgainOnResume() throws Exception {
        signIn("{\"mobile\":\"1380013\"}");
        // The screen is only created, not resumed, so the phone field is still empty with a local
        // user.
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).create().get();
        assertEquals("", activity.tvPhone.getText().toString());
        assertTrue(result(UserApi.login("reader", "secret")));
        // After a server login, a resumed screen shows the server's number masked, keeping the
        // first three and last four of its eleven digits, rather than the local seven-digit one.
        activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        final TextView resumed = activity.tvPhone;
        Wait.until(() -> resumed.getText().toString().equals("138****8000"));
    }

    @Test
    public void switchesTheLanguage() {
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals(R.id.rb_jian, activity.rgLan.getCheckedRadioButtonId());
        // Checking rb_fan stores language 2 at once, and a new screen restores that choice.
        activity.rgLan.check(R.id.rb_fan);
        assertEquals(2, LanguageUtils.getLanguage());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.rb_fan, Robolectric.buildActivity(UserSettingActivity.class).setup().get().rgLan.getCheckedRadioButtonId());
    }

    private static Intent tap(UserSettingActivity activity, int id) {
        Wait.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        signIn("{\"mobile\":\"13800138000\"}");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals(UserInfoEditActivity.class.getName(), tap(activity, R.id.layout_profile).getComponent().getClassName());
        Intent bind = tap(activity, R.id.layout_mobile);
        // With a mobile number set, the bind screen is opened with type 5, and that type decides
        // its page name.
        assertEquals(5, bind.getIntExtra("type", 0));
        assertEquals("更换手机号", Robolectric.buildActivity(BindActivity.class, bind).setup().get().getPageName());
        assertEquals(AccountRestPassActivity.class.getName(), tap(activity, R.id.layout_pass).getComponent().getClassName());
        assertEquals(AccountThirdActivity.class.getName(), tap(activity, R.id.layout_third).getComponent().getClassName());
        // The session is replaced without recreating the screen, so the row reads the user at tap
        // time; an empty mobile gives type 4.
        signIn("{\"mobile\":\"\"}");
        assertEquals(4, tap(activity, R.id.layout_mobile).getIntExtra("type", 0));
        tap(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logsOutAndClosesWhenTheServerAnswers() throws Exception {
        assertTrue(result(UserApi.login("reader", "secret")));
        signIn("{\"mobile\":\"13800138000\"}");
        final UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        Wait.until(() -> activity.tvPhone.getText().length() > 0);
        // The click clears the local user at once, but the screen closes only when the server's
        // logout answer arrives.
        activity.findViewById(R.id.tv_logout).performClick();
        assertNull(UserSession.getInstance().getUserInfo());
        assertFalse(activity.isFinishing());
        Wait.until(activity::isFinishing);
        // A secret login must now fail with ApiException, showing that the server ended the
        // session.
        try {
            result(UserApi.secretLogin());
            throw new AssertionError("the server still had the session");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void signPageLoadsWithoutPullDownAndGoesBack() {
        UserSignActivity activity = Robolectric.buildActivity(UserSignActivity.class).setup().get();
        assertEquals("https://v3.bookapp.example/app/sign_in", shadowOf(activity.congView.getWebView()).getLastLoadedUrl());
        // The web view's container is disabled, which keeps pull-down off on this page.
        assertFalse(activity.congView.isEnabled());
        Wait.click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }
}
