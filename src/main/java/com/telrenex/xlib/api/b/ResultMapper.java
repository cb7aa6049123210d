/*
 * Maps an envelope to its success flag. With raiseOnFailure, the default, a failed reply ends the
 * stream with ApiException, so true is the only value that comes out. Without raiseOnFailure, the
 * stream yields false and goes on.
 */
package com.telrenex.xlib.api.b;

import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.functions.Function;

/** True for a successful response; a failed one raises ApiException, or gives false when told. */
public class ResultMapper implements Function<BaseResp<?>, Boolean> {
    private final boolean raiseOnFailure;

    public ResultMapper() {
        this(true);
    }

    public ResultMapper(boolean raiseOnFailure) {
        this.raiseOnFailure = raiseOnFailure;
    }

    @Override
    public Boolean apply(BaseResp<?> resp) throws Exception {
        if (!resp.isSuccess() && raiseOnFailure) {
            throw new ApiException(resp.getMsg());
        }
        return resp.isSuccess();
    }
}
