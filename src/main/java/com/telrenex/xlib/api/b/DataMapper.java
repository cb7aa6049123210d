/*
 * Unwraps BaseResp inside a stream. A failure stops the stream with an ApiException carrying the
 * server's msg, and a success continues as its data.
 */
package com.telrenex.xlib.api.b;

import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.functions.Function;

/** The data of a successful response; a failed one becomes an ApiException. */
public class DataMapper<T> implements Function<BaseResp<T>, T> {
    @Override
    public T apply(BaseResp<T> resp) throws Exception {
        if (!resp.isSuccess()) {
            throw new ApiException(resp.getMsg());
        }
        return resp.getData();
    }
}
