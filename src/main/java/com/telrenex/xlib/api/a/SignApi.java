/*
 * Fetches the sign status and unwraps it to a Sign, passing false for both ResponseTransformer
 * options.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.DataMapper;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.model.Sign;

import io.reactivex.Observable;

public class SignApi {
    public static Observable<Sign> getSign() {
        return ApiClient.getRetrofit().create(SignService.class).getSignStatus().compose(new ResponseTransformer<>(false, false)).map(new
                DataMapper<>());
    }
}
