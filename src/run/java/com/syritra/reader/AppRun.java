/*
 * Writes the settings before the activity starts, so the very first requests already use the
 * chosen server and user. It then drives the main looper until the screen settles, reads it back
 * and draws it.
 */
package com.syritra.reader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.view.StartActivity;
import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.util.BaseApp;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, the host here (README): App from the manifest, the launcher's
 * StartActivity with the permissions granted, the API base URL from -Dapi.url, and a stored user
 * from -Duser and -Dpassword when given. Prints the texts the screen shows and saves
 * target/app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Points the shared Retrofit at this server, since ApiClient reads this key on every call.
        BaseApp.preferences.putString(ApiClient.BASE_URL_KEY, System.getProperty("api.url", "http://127.0.0.1:8090/"));
        // Without -Duser, neither the username nor the password key is written.
        if (System.getProperty("user") != null) {
            BaseApp.preferences.putString("username", System.getProperty("user"));
            BaseApp.preferences.putString("password", System.getProperty("password"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = BaseApp.context.getPackageManager().getLaunchIntentForPackage(BaseApp.context.getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // 150 rounds of draining the main looper, with 20 ms pauses, give background requests
        // about three seconds to post their results back before the screen is read.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view has a size only because setup laid it out; a width or height of zero
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Hidden views and empty texts are skipped, so the output lists only what a user would
        // read, parents before children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // The loop condition doubles as the ViewGroup check, so the recursion ends at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
