/*
 * Holds the logged-in user's UserInfo in a lazily created, process-wide instance and mirrors it as
 * JSON under the "userInfo" preference, so a login survives restarts. getInstance reloads the user
 * from preferences whenever the in-memory copy is null. setUserInfo writes both copies, and logout
 * clears memory, the stored credentials and the cached avatar.
 */
package com.telrenex.xlib.a;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.util.BaseApp;

public class UserSession {
    public static UserSession instance;
    private UserInfo userInfo;

    private UserSession() {
    }

    /**
     * While no user is held, every call reads and parses the preference again; an empty or absent
     * entry leaves userInfo null.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        if (instance.getUserInfo() == null) {
            String userInfoJson = BaseApp.preferences.getString("userInfo");
            if (!TextUtils.isEmpty(userInfoJson)) {
                instance.userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            }
        }
        return instance;
    }

    private static void saveUserInfo(UserInfo userInfo) {
        String userInfoJson = new Gson().toJson(userInfo);
        BaseApp.preferences.putString("userInfo", userInfoJson);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveUserInfo(userInfo);
    }


    /**
     * Avatar eviction must come first because it needs userInfo. Dropping instance makes the next
     * getInstance build a new one, which stays empty because the preference has been removed.
     */
    public void logout() {
        evictAvatarCache();
        userInfo = null;
        instance = null;
        BaseApp.preferences.remove("username");
        BaseApp.preferences.remove("password");
        BaseApp.preferences.remove("userInfo");
    }

    /**
     * Besides returning the answer, this shows a long toast when nobody is logged in, so calling
     * it has a visible effect.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = getInstance().getUserInfo() != null;
        if (!loggedIn) {
            ToastUtils.showLongToastSafe("请先登录");
        }
        return loggedIn;
    }

    public void evictAvatarCache() {
        if (userInfo != null) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Uri uri = Uri.parse(userInfo.getAvatar());
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
        }
    }
}
