/*
 * Retrofit interface with a single GET that returns the current sign status wrapped in BaseResp.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.model.Sign;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SignService {
    @GET("/api/bookcase/sign_status")
    Observable<BaseResp<Sign>> getSignStatus();
}
