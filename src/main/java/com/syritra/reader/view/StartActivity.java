/*
 * Runs the app's start sequence. It requests permissions through PermissionHelper, and whichever
 * way the user answers, it signs a stored user in again and then adds UserInfoFragment to the
 * container. The permission callbacks are package-private, so code in this package such as
 * PermissionHelper can call them. While the activity is alive it listens on the default EventBus:
 * a recharge event opens WebActivity on the recharge page, and a new-user gift event shows a
 * toast.
 */
package com.syritra.reader.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.event.NewUserGiftEvent;
import com.telrenex.xlib.event.RechargeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * The app's start: asks for the permissions, signs a stored user in again, then shows the user
 * screen and answers the events it posts.
 */
public class StartActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "启动";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Registered before the fragment exists, so no event it posts can be missed; EventBus
        // needs at least one @Subscribe method, and the two handlers below provide them.
        EventBus.getDefault().register(this);
        PermissionHelper.requestPermissions(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that the helper can choose which of the callbacks below to run.
        PermissionHelper.handleResult(this, requestCode, grantResults);
    }

    void onPermissionGranted() {
        signInAndShow();
    }

    void showRationale(final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user has to choose: proceed asks the system
        // again, and cancel takes the denied path.
        new AlertDialog.Builder(this).setMessage("需要电话、存储和位置权限").setCancelable(false)
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    /**
     * Missing permissions never block the start; every path ends in signInAndShow.
     */
    void onPermissionDenied() {
        ToastUtils.showShortToastSafe("未获得权限，部分功能不可用");
        signInAndShow();
    }

    void onNeverAskAgain() {
        ToastUtils.showShortToastSafe("权限已被拒绝，可在系统设置中开启");
        signInAndShow();
    }

    /** A stored user is signed in again before the user screen asks for the user. */
    private void signInAndShow() {
        // These are the values LoginActivity saves after a successful sign-in.
        String username = App.preferences.getString("username");
        String password = App.preferences.getString("password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showUserScreen();
            return;
        }
        // Results come back on the main thread because the callbacks touch the fragment manager; a
        // failed sign-in still shows the screen, now signed out.
        UserApi.login(username, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                showUserScreen();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showUserScreen();
            }
        });
    }

    private void showUserScreen() {
        // A finishing activity takes no new fragment, and if the container already holds one, for
        // example from an earlier call, no second one is added.
        if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // A plain commit throws if the network callback arrives after onSaveInstanceState;
            // this one goes through, and the change may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new UserInfoFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread whatever thread posted it, so the
     * activity can be started directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecharge(RechargeEvent event) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://v3.bookapp.example/".concat("app/recharge"));
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGift(NewUserGiftEvent event) {
        ToastUtils.showLongToastSafe("新用户礼包已到账");
    }
}
