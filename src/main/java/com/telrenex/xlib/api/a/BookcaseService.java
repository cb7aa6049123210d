/*
 * Retrofit interface for the user's bookcase. It adds or removes a book by articleid, lists the
 * bookcase and the reading history, and fetches a book's new chapters. All are GET calls that
 * return BaseResp-wrapped data, and the add and remove calls send nothing but the id.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.NewChapter;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.resp.BaseResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookcaseService {

    @GET("/api/bookcase/add")
    Observable<BaseResp<Object>> addToBookcase(@Query("articleid") String articleid);

    @GET("/api/bookcase")
    Observable<BaseResp<List<BookCase>>> getBookcase();

    @GET("/api/book/new_chapters")
    Observable<BaseResp<List<NewChapter>>> getNewChapters(@Query("articleid") String articleid);

    @GET("/api/bookcase/read_history")
    Observable<BaseResp<List<ReadHistory>>> getReadHistory();

    @GET("/api/bookcase/remove")
    Observable<BaseResp<Object>> removeFromBookcase(@Query("articleid") String articleid);
}
