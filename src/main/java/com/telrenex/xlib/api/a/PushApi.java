/*
 * Registers the device's push token and its tags with the server, and reads back the stored tags.
 * Both calls use the shared Retrofit and show no toasts. ResultMapper(false) turns a failed reply
 * into false instead of an error, so only network and parse errors end the stream.
 */
package com.telrenex.xlib.api.a;

import android.text.TextUtils;

import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.b.ResultMapper;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;

public class PushApi {
    public static Observable<Boolean> registerDeviceToken(String deviceToken) {
        return ApiClient.getRetrofit().create(AppService.class).registerDeviceToken(deviceToken)
                .compose(new ResponseTransformer<>(false, false)).map(new ResultMapper(false));
    }

    public static Observable<Boolean> updateTags(String tags) {
        return ApiClient.getRetrofit().create(AppService.class).updateTags(tags)
                .compose(new ResponseTransformer<>(false, false)).map(new ResultMapper(false));
    }

    /** The push tags kept in preferences, null when none. */
    public static String getTags() {
        String tags = BaseApp.preferences.getString("push_tags");
        // Turns the "" that Preferences gives for an unset key into null.
        return TextUtils.isEmpty(tags) ? null : tags;
    }
}
