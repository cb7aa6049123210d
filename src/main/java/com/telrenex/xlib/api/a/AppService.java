/*
 * Retrofit interface for app-level endpoints: startup init data for a given source, registration
 * of a push device token, and an update of the user's tags, each wrapped in BaseResp.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppService {
    @GET("/api/app/init")
    Observable<BaseResp<Init>> getInit(@Query("source") String source);

    @POST("/api/app/push/device_token")
    Observable<BaseResp<Object>> registerDeviceToken(@Query("device_token") String deviceToken);


    @POST("/api/user/tags/update")
    Observable<BaseResp<Object>> updateTags(@Query("tags") String tags);
}
