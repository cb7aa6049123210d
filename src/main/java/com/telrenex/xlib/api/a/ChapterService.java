/*
 * Retrofit interface for chapter endpoints. It fetches the chapter list together with book data, a
 * single chapter with autobuy and download switches, a purchase by chapter id, and the total price
 * of several chapters. The price call is a POST whose body the caller builds as a form-encoded
 * RequestBody instead of using annotated fields.
 */
package com.telrenex.xlib.api.a;

import com.telrenex.xlib.api.model.TotalPrice;
import com.telrenex.xlib.api.resp.BaseResp;
import com.telrenex.xlib.readermodel.BookDetail;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChapterService {
    @GET("/api/book/chapters")
    Observable<BaseResp<BookDetail>> getChapters(@Query("articleid") String articleId);

    @POST("/api/book/chapter/price")
    Observable<BaseResp<TotalPrice>> getChapterPrice(@Body RequestBody body);

    @GET("/api/book/chapter")
    Observable<BaseResp<ChapterDetail>> getChapter(@Query("chapterid") String chapterid, @Query("autobuy") String autobuy, @Query("download") String download);

    @GET("/api/book/chapter/purchase")
    Observable<BaseResp<Object>> purchaseChapter(@Query("chapterid") String chapterid);
}
