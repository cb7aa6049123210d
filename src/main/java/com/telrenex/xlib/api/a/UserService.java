/*
 * Retrofit interface for account endpoints. Only login posts form fields; every other call sends
 * its values as query parameters. The third-party login and binding calls take six parameters in
 * the declared order, and sign must be computed from openid, access_token and type. Most calls
 * return BaseResp<Object>, whose outcome is read from the wrapper, while getUserInfo and
 * listOauthBindings return typed data.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.resp.BaseResp;
import com.telrenex.xlib.api.resp.ThirdBindResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    @GET("/api/user/oauth/add")
    Observable<BaseResp<Object>> addOauthBinding(@Query("openid") String openid, @Query("access_token") String
            access_token, @Query("avatar") String avatar, @Query("type") String type, @Query("nickname") String nickname, @Query("sign") String sign);

    @GET("/api/app/invite/active")
    Observable<BaseResp<Object>> activateInvite(@Query("code") String code);

    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<BaseResp<Object>> login(@Field("username") String username, @Field("password") String password);

    @GET("/api/user/logout")
    Observable<BaseResp<Object>> logout();

    @GET("/api/user/oauth")
    Observable<BaseResp<Object>> oauthLogin(@Query("openid") String openid, @Query("access_token") String
            access_token, @Query("avatar") String avatar, @Query("type") String type, @Query("nickname") String nickname, @Query("sign") String sign);

    @GET("/api/user/secret_login")
    Observable<BaseResp<Object>> secretLogin();

    @GET("/api/user/oauth/list")
    Observable<BaseResp<ThirdBindResp>> listOauthBindings();

    @GET("/api/user/info")
    Observable<BaseResp<UserInfo>> getUserInfo();
}
