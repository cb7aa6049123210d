/*
 * Static entry points that call ChapterService and keep the local ChapterDao in step with the
 * server. Responses pass through ResponseTransformer and then DataMapper or ResultMapper. The
 * chapter calls then switch to the io scheduler to write the database and switch back to the main
 * thread before emitting. A fetched list is saved with the book's full flag, and a fetched
 * chapter's text is stored against the same bookId and chapterId. The list must be saved first, or
 * the content update finds no row.
 */
package com.telrenex.xlib.api.a;

import android.text.TextUtils;

import com.telrenex.xlib.a.BookCache;
import com.telrenex.xlib.a.ChapterFreeCheck;
import com.telrenex.xlib.a.ChapterDao;
import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.api.b.DataMapper;
import com.telrenex.xlib.api.b.ResponseTransformer;
import com.telrenex.xlib.api.b.ResultMapper;
import com.telrenex.xlib.api.model.TotalPrice;
import com.telrenex.xlib.readermodel.BookDetail;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class ChapterApi {

    /**
     * Sends autobuy "1" or "0" according to ChapterFreeCheck.isAutoBuy for this book.
     */
    public static Observable<ChapterDetail> loadChapterDetail(String bookId, String chapterId, String download) {
        String autobuy;
        if (ChapterFreeCheck.isAutoBuy(bookId)) {
            autobuy = "1";
        } else {
            autobuy = "0";
        }
        return fetchChapterDetail(bookId, chapterId, autobuy, download);
    }

    public static Observable<ChapterDetail> fetchChapterDetail(final String bookId, final String chapterId, String autobuy, String download) {
        // The write happens on the io thread inside doOnNext, so the detail reaches the main
        // thread only after its content is stored. Empty content is not stored, which leaves any
        // earlier copy in place.
        return ApiClient.getRetrofit().create(ChapterService.class).getChapter(chapterId, autobuy, download).compose(new ResponseTransformer<>(true)).map(new
                DataMapper<>()).observeOn(Schedulers.io()).doOnNext(new Consumer<ChapterDetail>() {
            @Override
            public void accept(@NonNull ChapterDetail detail) throws Exception {
                if (!TextUtils.isEmpty(detail.getChaptercontent())) {
                    new ChapterDao().updateChapterContent(bookId, chapterId, detail.getChaptercontent(), detail.getSvip_end());
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<Chapter>> fetchChapterList(final String bookId) {
        return ApiClient.getRetrofit().create(ChapterService.class).getChapters(bookId).compose(new ResponseTransformer<>()).map(new
                DataMapper<>()).observeOn(Schedulers.io()).map(new Function<BookDetail, List<Chapter>>() {
            @Override
            public List<Chapter> apply(@NonNull BookDetail bookDetail) throws Exception {
                List<Chapter> chapters = new ArrayList<>();
                // The book is cached before its chapter entries are parsed.
                BookCache.save(bookDetail.getBook());
                // each entry: id, name, volume flag, vip flag, price
                for (String[] raw : bookDetail.getChapters()) {
                    Chapter chapter = new Chapter();
                    chapter.setChapterid(raw[0]);
                    chapter.setChaptername(raw[1]);
                    chapter.setVolume("1".equals(raw[2]));
                    chapter.setVip("1".equals(raw[3]));
                    // Each raw entry must hold at least five strings, and a non-numeric price
                    // makes parseInt throw, which ends the stream with an error. For example,
                    // ["7","Ch 1","0","1","5"] gives chapter id 7, not a volume, VIP, price 5.
                    chapter.setPrice(Integer.parseInt(raw[4]));
                    chapters.add(chapter);
                }
                // Only chapters not yet stored are inserted, so a refetched list adds new chapters
                // but leaves existing rows and their flag unchanged.
                new ChapterDao().saveChapters(bookId, chapters, bookDetail.getBook().getFullflag());
                return chapters;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the ResultMapper result for the purchase; nothing is updated locally.
     */
    public static Observable<Boolean> purchaseChapter(String chapterId) {
        return ApiClient.getRetrofit().create(ChapterService.class).purchaseChapter(chapterId).compose(new ResponseTransformer<>())
                .map(new ResultMapper());
    }

    public static Observable<TotalPrice> getTotalPrice(List<String> chapterIds) {
        // The ids are joined with commas into one form field, e.g. ["12","13"] gives the body
        // chapterid=12,13; an empty list sends chapterid= with nothing after it.
        String chapteridString = "chapterid=" + TextUtils.join(",", chapterIds.toArray());
        return ApiClient.getRetrofit().create(ChapterService.class).getChapterPrice(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                chapteridString)).compose(new ResponseTransformer<>()).map(new DataMapper<>());
    }
}
