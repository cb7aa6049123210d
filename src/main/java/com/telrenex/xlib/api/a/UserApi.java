/*
 * Static account operations built on UserService: two variants of password login, third-party
 * login and binding, logout, secret login, invite activation and a list of bindings. Each response
 * passes through ResponseTransformer and a mapper that turns it into a Boolean or the unwrapped
 * data. After a login, the stored deviceToken is sent if the login succeeded, and any PushApi tags
 * are sent whatever the outcome; both are fire-and-forget subscriptions. Third-party requests
 * carry a sign that md5Hex computes as the lowercase hex MD5 of openid, access token, type and a
 * fixed suffix.
 */
package com.telrenex.xlib.api.a;

import android.text.TextUtils;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.DataMapper;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.b.ResultMapper;
import com.telrenex.xlib.api.resp.ThirdBindResp;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;

public class UserApi {
    /**
     * Passes false to both ResponseTransformer options and to ResultMapper, and moves emission to
     * the io scheduler after the push side effects.
     */
    public static Observable<Boolean> login(String username, String password) {
        return ApiClient.getRetrofit().create(UserService.class).login(
                username, password).compose(new ResponseTransformer<>(false, false)
        ).map(new ResultMapper(false)).doOnNext(new Consumer<Boolean>() {
            public void accept(Boolean success) throws Exception {
                String deviceToken = BaseApp.preferences.getString("deviceToken");
                if (success && !TextUtils.isEmpty(deviceToken)) {
                    PushApi.registerDeviceToken(deviceToken).subscribe();
                }
                // Tags are sent even when login failed, because this check does not look at
                // success.
                if (PushApi.getTags() != null) {
                    PushApi.updateTags(PushApi.getTags()).subscribe();
                }
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * The clipboard is emptied after every response that reaches doOnNext, whether the activation
     * succeeded or not.
     */
    public static Observable<Boolean> activateInvite(String code) {
        return ApiClient.getRetrofit().create(UserService.class).activateInvite(code).compose(
                new ResponseTransformer<>(false,false)
        ).map(new ResultMapper(false)).doOnNext(new Consumer<Boolean>(){

            public void accept(Boolean success) throws Exception {
                ClipboardUtils.copyText("");
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Sends the same request as login, but with both transformer options true, the default
     * ResultMapper, and no switch to the io scheduler.
     */
    public static Observable<Boolean> loginStrict(String username, String password) {
        return ApiClient.getRetrofit().create(UserService.class).login(
                username, password
        ).compose(
                new ResponseTransformer<>(true, true)
        ).map(new ResultMapper()).doOnNext(new Consumer<Boolean>() {
            public void accept(Boolean success) throws Exception {
                String deviceToken = BaseApp.preferences.getString("deviceToken");
                if (success && !TextUtils.isEmpty(deviceToken)) {
                    PushApi.registerDeviceToken(deviceToken).subscribe();
                }
                if (PushApi.getTags() != null) {
                    PushApi.updateTags(PushApi.getTags()).subscribe();
                }
            }
        });
    }

    public static Observable<Boolean> oauthLogin(ThirdLoginRequest bean) {
        // The sign is hashed from the values being sent, so it changes whenever openid, token or
        // type changes; avatar and nickname are not part of it.
        String sign = md5Hex(bean.getOpenid() + bean.getAccess_token() + bean.getType() + "SIGN_SALT_PLACEHOLDER");
        return ApiClient.getRetrofit().create(UserService.class).oauthLogin(
                bean.getOpenid(),
                bean.getAccess_token(),
                bean.getAvatar(),
                bean.getType(),
                bean.getNickname(),
                sign
        ).compose(new ResponseTransformer<>()).map(new ResultMapper()).doOnNext(new Consumer<Boolean>() {
            public void accept(Boolean success) throws Exception {
                String deviceToken = BaseApp.preferences.getString("deviceToken");
                if (success && !TextUtils.isEmpty(deviceToken)) {
                    PushApi.registerDeviceToken(deviceToken).subscribe();
                }
                if (PushApi.getTags() != null) {
                    PushApi.updateTags(PushApi.getTags()).subscribe();
                }
            }
        });
    }

    /**
     * Signs the same way as oauthLogin, but has no push side effects after binding.
     */
    public static Observable<Boolean> addOauthBinding(ThirdLoginRequest bean) {
        String sign = md5Hex(bean.getOpenid() + bean.getAccess_token() + bean.getType() + "SIGN_SALT_PLACEHOLDER");
        return ApiClient.getRetrofit().create(UserService.class).addOauthBinding(
                bean.getOpenid(),
                bean.getAccess_token(),
                bean.getAvatar(),
                bean.getType(),
                bean.getNickname(),
                sign
        ).compose(new ResponseTransformer<>()).map(new ResultMapper());
    }

    public static Observable<Boolean> logout() {
        return ApiClient.getRetrofit().create(UserService.class).logout().compose(new ResponseTransformer<>()).map(new
                ResultMapper());
    }

    public static Observable<Boolean> secretLogin() {
        return ApiClient.getRetrofit().create(UserService.class).secretLogin().compose(
                new ResponseTransformer<>(false, false)
        ).map(new ResultMapper());
    }

    public static Observable<ThirdBindResp> listOauthBindings() {
        return ApiClient.getRetrofit().create(UserService.class).listOauthBindings().compose(new ResponseTransformer<>())
                .map(new DataMapper<>());
    }

    /**
     * Hashes the string's bytes in the platform default charset. Any exception returns an empty
     * string instead of being thrown.
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            return toHex(digest.digest());
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Turns each byte into two hex digits, high nibble first. The unsigned shift plus the mask
     * keep negative bytes in 0..15; for example, (byte)0xAB gives 10 and 11, so "AB", returned
     * lowercase as "ab". The output is twice as long as the input.
     */
    public static String toHex(byte[] bytes) {
        char[] d = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] ch = new char[(bytes.length * 2)];
        int j = 0;
        for (byte b : bytes) {
            ch[j++] = d[(b >>> 4) & 15];
            ch[j++] = d[b & 15];
        }
        return new String(ch).toLowerCase();
    }
}
