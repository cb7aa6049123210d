/*
 * Fetches the signed-in user's profile and stores it in UserSession for each emission, before
 * subscribers see it. No toasts are shown. A failed reply ends the stream with ApiException from
 * DataMapper and leaves the session untouched.
 */
package com.telrenex.xlib.api.request;

import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.a.UserService;
import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.DataMapper;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class UserInfoApi {
    /** The signed-in user from the server, kept in UserSession on the way. */
    public static Observable<UserInfo> getInstance() {
        return ApiClient.getRetrofit().create(UserService.class).getUserInfo().compose(new ResponseTransformer<>(false, false))
                .map(new DataMapper<>()).doOnNext(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        UserSession.getInstance().setUserInfo(userInfo);
                    }
                });
    }
}
