/*
 * Wraps a server call's stream: it subscribes on the io scheduler, delivers on the main thread and
 * raises optional toasts as side effects. Responses and errors pass through unchanged. A failed
 * envelope therefore still reaches the caller, and the mappers after this step decide whether it
 * becomes an error.
 */
package com.telrenex.xlib.api.b;

import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.api.resp.BaseResp;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call off the main thread and delivers on it. showMessage shows the server's message of a
 * failed response as a toast, showNetworkError a network failure; by default both show.
 */
public class ResponseTransformer<T> implements ObservableTransformer<BaseResp<T>, BaseResp<T>> {
    private final boolean showMessage;
    private final boolean showNetworkError;

    public ResponseTransformer() {
        this(true, true);
    }

    /**
     * Shows server messages as the caller chooses, but never network errors.
     */
    public ResponseTransformer(boolean showMessage) {
        this(showMessage, false);
    }

    public ResponseTransformer(boolean showMessage, boolean showNetworkError) {
        this.showMessage = showMessage;
        this.showNetworkError = showNetworkError;
    }

    @Override
    public ObservableSource<BaseResp<T>> apply(Observable<BaseResp<T>> upstream) {
        // observeOn comes before the doOn steps, so both toasts are raised on the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResp<T>>() {
                    @Override
                    public void accept(BaseResp<T> resp) throws Exception {
                        if (!resp.isSuccess() && showMessage) {
                            ToastUtils.showShortToastSafe(resp.getMsg());
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only IOException counts as a network failure. An ApiException thrown by
                        // a mapper after compose is downstream of this step and never reaches it.
                        if (throwable instanceof IOException && showNetworkError) {
                            ToastUtils.showShortToastSafe("请检查网络连接");
                        }
                    }
                });
    }
}
