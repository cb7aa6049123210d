/*
 * Downloads a whole book. It fetches the chapter list for the "bookid" extra, sets the total, then
 * loads each chapter's detail one at a time. Each chapter's result adds to the done counter or to
 * the failed names, and showProgress redraws both after every step. The book id is added to
 * ContentCache only if the stream completes with no failed chapter. The subscription is disposed
 * in onDestroy, so loading stops when the screen closes.
 */
package com.syritra.xreader.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.a.ContentCache;
import com.telrenex.xlib.api.a.ChapterApi;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Downloads a book ("bookid"): the chapter list, then each chapter's text into the chapter store.
 * When every chapter is in, the book is kept on this device.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Names of the chapters whose load failed, in chapter order; if it is not empty, the book is
     * not added to ContentCache.
     */
    private final List<String> failed = new ArrayList<>();
    private TextView tvProgress;
    private TextView tvFailed;
    private Disposable disposable;
    /**
     * Counts successes only, so done plus the size of failed equals the number of chapters handled
     * so far.
     */
    private int done;
    private int total;

    @Override
    public String getPageName() {
        return "下载";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        tvProgress = findViewById(R.id.tv_progress);
        tvFailed = findViewById(R.id.tv_failed);
        final String bookId = getIntent().getStringExtra("bookid");
        // flatMap turns the single list into a stream of chapters, and total is set before any
        // chapter loads so progress starts at 0/N.
        disposable = ChapterApi.fetchChapterList(bookId).flatMap(new Function<List<Chapter>, ObservableSource<Chapter>>() {
            @Override
            public ObservableSource<Chapter> apply(List<Chapter> chapters) throws Exception {
                total = chapters.size();
                showProgress();
                return Observable.fromIterable(chapters);
            }
        }).concatMap(new Function<Chapter, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(final Chapter chapter) throws Exception {
                // Only whether the load succeeds matters; the returned detail is dropped.
                return ChapterApi.loadChapterDetail(bookId, chapter.getChapterid(), "1").map(new Function<ChapterDetail, Boolean>() {
                    @Override
                    public Boolean apply(ChapterDetail detail) throws Exception {
                        return true;
                    }
                }).onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        failed.add(chapter.getChaptername());
                        return false;
                    }
                });
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (success) {
                    done++;
                }
                // With 10 chapters of which 2 fail, the screen ends at 8/10 with both names
                // listed, and the book is not added.
                showProgress();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // After this error the completion action never runs, so the book is not added.
                tvFailed.setText("章节列表获取失败");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // An empty chapter list completes at once with nothing failed, so the book is
                // added while the screen shows 0/0.
                if (failed.isEmpty()) {
                    ContentCache.add(bookId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    private void showProgress() {
        tvProgress.setText("已下载 " + done + "/" + total);
        // Names are joined with the Chinese enumeration comma; an empty list clears the text.
        tvFailed.setText(failed.isEmpty() ? "" : "失败：" + TextUtils.join("、", failed));
    }
}
