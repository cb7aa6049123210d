/*
 * Checks the user fragment shown by StartActivity. It covers how the fields look signed out, with
 * a locally set user and with the user the stub server returns. It checks where each row leads
 * when signed out, signed in and offline, and it exercises the login and auto-subscribe screens.
 * Users are either set directly in UserSession from the JSON in USER or obtained by logging in to
 * the stub server. A fresh StartActivity is launched after each change so that the fragment reads
 * the new state.
 */
package com.syritra.reader.view;

import static com.syritra.reader.Wait.result;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritra.reader.R;
import com.syritra.reader.Wait;
import com.syritra.reader.layout.UserScoreLayout;
import com.telrenex.xlib.a.ChapterFreeCheck;
import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.a.ChapterApi;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    /**
     * Sex 1, an svip flag with an end time, a VIP caption and a rank caption make every optional
     * part of the signed-in screen visible.
     */
    private static final String USER = "{\"nickname\":\"读者\",\"avatar\":\"http://127.0.0.1/a.png\",\"sex\":\"1\",\"gold\":\"12345678\","
            + "\"silver\":\"1\",\"score\":\"2\",\"svip\":\"1\",\"svip_info\":{\"svip_end\":\"4102444800\"},"
            + "\"vip_info\":{\"vip_now\":{\"caption\":\"VIP3\"}},\"rank\":{\"caption\":\"书童\"}}";

    private static String value(UserScoreLayout score) {
        // Joins the first child's text and size with @, so a change of text size is caught as well
        // as a change of number.
        return ((TextView) score.getChildAt(0)).getText() + "@" + ((TextView) score.getChildAt(0)).getTextSize();
    }

    private static String desc(LinearLayout row) {
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    private static void assertSignedOut(UserInfoFragment screen) {
        assertEquals(View.VISIBLE, screen.layoutUserNo.getVisibility());
        assertEquals(View.GONE, screen.layoutUser.getVisibility());
        assertEquals(View.GONE, screen.tvRecharge.getVisibility());
        assertEquals("0@16.0", value(screen.scoreGold));
        // With no user signed in, the avatar's controller names the default avatar resource.
        assertTrue(screen.draweeAvatar.getController().toString().contains("res://cong/" + R.drawable.user_avatar_default));
        assertEquals("", desc(screen.layoutMyvip));
    }

    @Test
    public void showsTheSignedOutAndSignedInUser() throws Exception {
        assertSignedOut(StartActivityTest.screen(StartActivityTest.start()));

        UserSession.getInstance().setUserInfo(new Gson().fromJson(USER, UserInfo.class));
        // This flag makes the new-message marker visible.
        BaseApp.preferences.putBoolean("show_new_message", true);
        UserInfoFragment screen = StartActivityTest.screen(StartActivityTest.start());
        assertEquals("读者", screen.tvName.getText().toString());
        assertEquals(View.VISIBLE, screen.tvRecharge.getVisibility());
        // The 12345678 of gold is shown at size 14.0, against 16.0 for the signed-out 0.
        assertEquals("12345678@14.0", value(screen.scoreGold));
        assertEquals("1@14.0", value(screen.scoreVolume));
        assertEquals(R.drawable.user_boy, shadowOf(screen.ivSex.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.tvPackyear.getVisibility());
        // The svip_end timestamp is shown as a day in the pack-year description.
        assertEquals("您的包年会员到期时间：2100-01-01", desc(screen.layoutMyvip));
        assertEquals(View.VISIBLE, screen.tvGrade.getVisibility());
        assertEquals("书童", screen.tvRank.getText().toString());
        assertEquals(View.VISIBLE, screen.ivNewmessage.getVisibility());

        ApiServer server = Wait.server();
        // After the login, a new launch makes the screen take the server's user, which differs
        // from USER in name, sex, rank and gold.
        assertTrue(result(UserApi.login("vipuser", "secret2")));
        UserInfoFragment fresh = StartActivityTest.screen(StartActivityTest.start());
        Wait.until(() -> "夜读人".equals(fresh.tvName.getText().toString()));
        assertEquals(View.GONE, fresh.tvGrade.getVisibility());
        assertEquals(R.drawable.user_girl, shadowOf(fresh.ivSex.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, fresh.tvRank.getVisibility());
        assertEquals("5@16.0", value(fresh.scoreGold));

        // After the logout the session's user becomes null, which the test waits for, and the
        // screen is signed out again.
        assertTrue(result(UserApi.logout()));
        UserInfoFragment refused = StartActivityTest.screen(StartActivityTest.start());
        Wait.until(() -> UserSession.getInstance().getUserInfo() == null);
        assertSignedOut(refused);
        server.stop();
    }

    private static Intent tap(StartActivity activity, int id) {
        // Drains the activities started earlier so that the intent returned below comes from this
        // tap; a tap that starts nothing returns null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens opened before this tap
        }
        Wait.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(StartActivity activity, int id) {
        Intent intent = tap(activity, id);
        // Gives the short class name, followed by a space and the url extra when the intent
        // carries one; a screen opened without a url gives just a name such as
        // ".view.AboutActivity".
        return intent.getComponent().getShortClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    @Test
    public void eachRowOpensItsScreen() {
        StartActivity activity = StartActivityTest.start();
        assertEquals(".view.LoginActivity", opened(activity, R.id.tv_login));
        // Signed out, these rows open nothing, and the sign-in notice is the latest toast
        // afterwards.
        for (int id : new int[]{R.id.drawee_avatar, R.id.layout_setting, R.id.layout_myvip, R.id.layout_invitefriend}) {
            assertNull(tap(activity, id));
        }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // These rows open their screens even without a signed-in user.
        assertEquals(".view.UserPushMessageActivity", opened(activity, R.id.layout_waiter));
        assertEquals(".view.UserSubscribeActivity", opened(activity, R.id.layout_autosubscribe));
        assertEquals(".view.AboutActivity", opened(activity, R.id.layout_about));
        assertEquals(".view.WebActivity https://v3.bookapp.example/html/help.html", opened(activity, R.id.layout_help));
        assertEquals(".view.WebActivity https://v3.bookapp.example/app/service", opened(activity, R.id.layout_service));

        UserSession.getInstance().setUserInfo(new Gson().fromJson(USER, UserInfo.class));
        activity = StartActivityTest.start();
        assertEquals(".view.UserInfoEditActivity", opened(activity, R.id.iv_edit));
        assertEquals(".view.UserSettingActivity", opened(activity, R.id.layout_setting));
        assertEquals(".view.UserMessageActivity", opened(activity, R.id.layout_message));
        assertEquals(".view.UserPayLogActivity", opened(activity, R.id.layout_paylog));
        // The purchase log is opened for a result with request code 101, so it is checked through
        // the for-result list.
        Wait.click(activity.findViewById(R.id.layout_purchaselog));
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(".view.UserInviteLogActivity", opened(activity, R.id.layout_invitefriend));
        assertEquals(".view.WebActivity https://v3.bookapp.example/app/user/vip", opened(activity, R.id.layout_myvip));
        assertEquals(".view.WebActivity https://v3.bookapp.example/app/user/comments", opened(activity, R.id.layout_my_comment));
        // With no active network the VIP row opens nothing, while the recharge button still opens
        // its page.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(activity, R.id.layout_myvip));
        assertEquals(".view.WebActivity https://v3.bookapp.example/app/recharge", opened(activity, R.id.tv_recharge));
    }

    @Test
    public void logsInAndSetsAutoSubscribe() throws Exception {
        ApiServer server = Wait.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form gives a notice straight away.
        Wait.click(login.findViewById(R.id.btn_login));
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_username)).setText("reader");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        Wait.click(login.findViewById(R.id.btn_login));
        // A wrong password waits for the server's refusal toast.
        Wait.until(() -> ShadowToast.getTextOfLatestToast().startsWith("用户名或密码错误"));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        Wait.click(login.findViewById(R.id.btn_login));
        // On success the activity finishes, the password is kept in preferences and the session
        // holds the server's user.
        Wait.until(login::isFinishing);
        assertEquals("secret", BaseApp.preferences.getString("password"));
        assertEquals("书虫小王", UserSession.getInstance().getUserInfo().getNickname());
        StartActivity start = StartActivityTest.start();
        Wait.until(() -> StartActivityTest.screen(start) != null);
        assertEquals(View.VISIBLE, StartActivityTest.screen(start).layoutUser.getVisibility());

        // The chapter list of book 1002 is fetched before the subscribe screen is built; the
        // screen's first row is then a switch named for that book.
        result(ChapterApi.fetchChapterList("1002"));
        UserSubscribeActivity subscribe = Robolectric.buildActivity(UserSubscribeActivity.class).setup().get();
        Switch book = (Switch) ((LinearLayout) subscribe.findViewById(R.id.layout_content)).getChildAt(0);
        assertEquals("星海归途", book.getText().toString());
        // Turning the switch on sets auto-buy for that book.
        book.performClick();
        assertTrue(ChapterFreeCheck.isAutoBuy("1002"));
        server.stop();
    }
}
