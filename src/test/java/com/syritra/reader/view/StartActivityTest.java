/*
 * Launches StartActivity through the package's launch intent and checks how it settles the three
 * runtime permissions before showing the user fragment, and that a stored user is signed in again.
 * Permission grants, the rationale flag and the shown dialogs are set and read through Robolectric
 * shadows. The user screen is looked up in the container, where it appears only once the
 * permission question is settled.
 */
package com.syritra.reader.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.syritra.reader.R;
import com.syritra.reader.Wait;
import com.telrenex.xlib.event.RechargeEvent;
import com.telrenex.xlib.util.BaseApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The app as its launcher starts it, with the permissions granted. */
    static StartActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return launch();
    }

    static StartActivity launch() {
        Intent intent = BaseApp.context.getPackageManager().getLaunchIntentForPackage("com.syritra.reader");
        // setup runs create, start and resume; the looper is then run so that work posted during
        // start is done.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static UserInfoFragment screen(StartActivity activity) {
        // Null while the permission request is still open.
        return (UserInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void deny(StartActivity activity, String notice) {
        // All three requested permissions are refused, answering request code 0, the code the
        // activity asks with.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(0, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertNotNull(screen(activity));
    }

    @Test
    public void showsTheUserScreenOnceThePermissionsAreSettled() {
        assertNotNull(screen(start()));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        StartActivity asked = launch();
        // With the permissions denied, the activity asks with code 0 and holds back the user
        // screen until an answer comes.
        assertEquals(0, shadowOf(asked).getLastRequestedPermission().requestCode);
        assertNull(screen(asked));
        deny(asked, "权限已被拒绝，可在系统设置中开启");

        // With the rationale flag set, launching shows a dialog first, and its positive button
        // asks for the permissions again.
        shadowOf(BaseApp.context.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        StartActivity again = launch();
        Wait.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(PERMISSIONS[1], shadowOf(again).getLastRequestedPermission().requestedPermissions[1]);
        deny(again, "未获得权限，部分功能不可用");

        StartActivity refused = launch();
        // The toast is cleared because the expected notice is the same as the one left by the
        // previous denial.
        ShadowToast.reset();
        Wait.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("未获得权限，部分功能不可用", ShadowToast.getTextOfLatestToast());
        // The negative button asks for nothing, yet the screen is still shown.
        assertNull(shadowOf(refused).getLastRequestedPermission());
        assertNotNull(screen(refused));
    }

    @Test
    public void signsAStoredUserInAgainAndAnswersTheScreensEvents() throws Exception {
        ApiServer server = Wait.server();
        BaseApp.preferences.putString("username", "vipuser");
        BaseApp.preferences.putString("password", "secret2");
        StartActivity activity = start();
        // The stored name and password lead to a sign-in against the stub server; the screen's
        // name field fills once the server answers.
        Wait.until(() -> screen(activity) != null && screen(activity).tvName.getText().length() > 0);
        Wait.until(() -> "新用户礼包已到账".equals(ShadowToast.getTextOfLatestToast()));

        // A recharge event makes the activity open the web screen, with the recharge page in its
        // url extra.
        EventBus.getDefault().post(new RechargeEvent());
        assertEquals("https://v3.bookapp.example/app/recharge", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        server.stop();
    }
}
