/*
 * Adds a book to the user's bookcase on the server, with the default toasts. Because ResultMapper
 * raises on failure, the book id joins ContentCache and a BookcaseEvent goes to the default
 * EventBus only after a successful reply. A failure skips both steps.
 */
package com.telrenex.xlib.api.service;

import com.telrenex.xlib.a.ContentCache;
import com.telrenex.xlib.api.a.BookcaseService;
import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.b.ResultMapper;
import com.telrenex.xlib.event.BookcaseEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class BookcaseApi {
    public static Observable<Boolean> add(final String bookId) {
        return ApiClient.getRetrofit().create(BookcaseService.class).addToBookcase(bookId).compose(new ResponseTransformer<>())
                .map(new ResultMapper()).doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        ContentCache.add(bookId);
                        EventBus.getDefault().post(new BookcaseEvent(bookId));
                    }
                });
    }
}
