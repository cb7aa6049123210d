/*
 * Checks that UserSession rebuilds a stored user after its singleton is dropped, as on a new
 * process start, and that logout clears both the user and the saved username and password.
 */
package com.telrenex.xlib.a;

import static org.junit.Assert.*;

import android.os.Looper;

import com.google.gson.Gson;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void keepsTheUserAcrossAProcessStartUntilLogout() {
        assertFalse(UserSession.isLoggedIn());
        // The sign-in toast is posted to the main looper; idling it runs the post so the toast can
        // be read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        UserSession.getInstance().setUserInfo(new Gson().fromJson(
                "{\"nickname\":\"读者\",\"avatar\":\"http://127.0.0.1/a.png\"}", UserInfo.class));
        BaseApp.preferences.putString("username", "reader");
        BaseApp.preferences.putString("password", "secret");
        // Clearing the singleton makes the next getInstance build from what was stored rather than
        // from memory.
        UserSession.instance = null;
        assertEquals("读者", UserSession.getInstance().getUserInfo().getNickname());
        assertTrue(UserSession.isLoggedIn());

        UserSession.getInstance().logout();
        assertNull(UserSession.getInstance().getUserInfo());
        assertEquals("", BaseApp.preferences.getString("username"));
        assertEquals("", BaseApp.preferences.getString("password"));
    }
}
