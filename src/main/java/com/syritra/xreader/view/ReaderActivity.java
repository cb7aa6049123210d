/*
 * Shows a book's chapter list and one chapter's text at a time. onCreate wires the list rows and
 * the previous and next buttons to open, then subscribes to the chapter store. Each list the store
 * emits replaces both chapters and the adapter's rows, and the first such list opens chapter 0.
 * open asks the server for the text and, when the request fails without a server answer, falls
 * back to the stored text. Both answers pass through show, which drops them unless that chapter is
 * still current, so a slow reply cannot overwrite a later choice.
 */
package com.syritra.xreader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.a.ChapterDao;
import com.telrenex.xlib.api.a.ChapterApi;
import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Reads a book ("bookid"): its chapters as the chapter store holds them, and one chapter's text,
 * from the server, or as stored when the server can't be reached.
 */
public class ReaderActivity extends BaseActivity {

    /**
     * Mirrors the adapter's rows one for one, so a list position is also an index here; open
     * bounds-checks every index against this list.
     */
    private final List<Chapter> chapters = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Subscription subscription;
    private String bookId;
    /**
     * Index into chapters of the chapter on screen. It is -1 until the first list arrives, which
     * is what lets showChapters open chapter 0 only once.
     */
    private int current = -1;
    private TextView tvName;
    private TextView tvContent;

    @Override
    public String getPageName() {
        return "阅读";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        bookId = getIntent().getStringExtra("bookid");
        tvName = findViewById(R.id.tv_chapter_name);
        tvContent = findViewById(R.id.tv_content);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvChapters = findViewById(R.id.lv_chapters);
        lvChapters.setAdapter(adapter);
        lvChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        findViewById(R.id.tv_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open ignores an index outside chapters, so previous on the first chapter does
                // nothing, and so does either button before any list has arrived.
                open(current - 1);
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last chapter current + 1 equals chapters.size(), which open rejects, so
                // next does nothing there.
                open(current + 1);
            }
        });
        // Every list the store emits is handled here. The subscription is kept so that onDestroy
        // can end it and no later list reaches a finished activity.
        subscription = new ChapterDao().observeChapterList(bookId).subscribe(new Action1<List<Chapter>>() {
            @Override
            public void call(final List<Chapter> list) {
                // Moves to the main thread, because showChapters changes the adapter and may call
                // open, which sets view text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showChapters(list);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    private void showChapters(List<Chapter> list) {
        chapters.clear();
        chapters.addAll(list);
        adapter.clear();
        for (Chapter chapter : list) {
            adapter.add(chapter.getChaptername());
        }
        // Only the first list opens a chapter. Later lists keep current as it is, so the reader
        // stays on the same index while the names refresh.
        if (current < 0) {
            open(0);
        }
    }

    private void open(int index) {
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        current = index;
        // chapterId is captured as a final local, so each callback knows which chapter it answers,
        // whatever current has become by the time it runs.
        final String chapterId = chapters.get(index).getChapterid();
        tvName.setText(chapters.get(index).getChaptername());
        // Cleared at once so the previous chapter's text is not shown while this one loads.
        tvContent.setText("");
        ChapterApi.loadChapterDetail(bookId, chapterId, "0").subscribe(new Consumer<ChapterDetail>() {
            @Override
            public void accept(ChapterDetail detail) throws Exception {
                show(chapterId, detail);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An ApiException means the server answered with a failure, so its message
                // replaces the text. Any other error, such as a lost connection, reads the chapter
                // from the store instead.
                if (throwable instanceof ApiException) {
                    if (isCurrent(chapterId)) {
                        tvContent.setText(throwable.getMessage());
                    }
                } else {
                    show(chapterId, new ChapterDao().loadChapterDetail(bookId, chapterId));
                }
            }
        });
    }

    /**
     * True only while chapterId belongs to the chapter on screen. A reply for a chapter the reader
     * has since left fails this check and is dropped.
     */
    private boolean isCurrent(String chapterId) {
        return current >= 0 && chapters.get(current).getChapterid().equals(chapterId);
    }

    private void show(String chapterId, ChapterDetail detail) {
        if (isCurrent(chapterId)) {
            // A detail without a name keeps the name that open took from the list.
            if (detail.getChaptername() != null) {
                tvName.setText(detail.getChaptername());
            }
            tvContent.setText(detail.getChaptercontent());
        }
    }
}
