/*
 * Shows a book's chapters in a vertical RecyclerView, with a status strip for book number, chapter
 * name, clock and reading percentage. When scrolling changes state, the first visible chapter
 * fills the strip and is saved as the reading record. Whether the last item is showing is kept for
 * the touch check that opens the end page. A Timer started on attach ticks each second into a
 * Handler, so the clock is updated on the view's thread. setDes shows nothing until setData has
 * supplied chapters, because the list starts null.
 */
package com.syritra.cartoon.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.cartoon.R;
import com.syritra.cartoon.binder.ChapterHeaderBinder;
import com.syritra.cartoon.binder.ChapterPagesBinder;
import com.syritra.cartoon.data.ChapterPageConfig;
import com.telrenex.xlib.event.OpenUrlEvent;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.record.ReadingRecord;
import com.telrenex.xlib.ui.list.ItemTypeAdapter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class CartoonLayout extends LinearLayout {

    RecyclerView recyclerView;
    private ItemTypeAdapter adapter;
    private TextView bookCodeView;
    private TextView chapterNameView;
    private TextView timeView;
    private TextView progressView;
    private List<Chapter> chapters;
    private String bookId;
    /**
     * Updated only on scroll-state changes, so it tells where the list last settled rather than
     * tracking every pixel scrolled.
     */
    boolean atLastItem;
    private void setDes(int position) {
        // Also covers findFirstVisibleItemPosition returning NO_POSITION (-1) when the list is
        // empty.
        if (chapters == null || position < 0 || position >= chapters.size()) {
            return;
        }
        bookCodeView.setText("书号：" + bookId);
        String name = chapters.get(position).getChaptername();
        // Names longer than 8 characters are cut to their first 7, so a 10-character name shows 7.
        if (name.length() > 8) {
            name = name.substring(0, 7);
        }
        chapterNameView.setText(name);
        // Counts the shown chapter as read. Position 0 of 3 gives 33.333..., rounded half up to
        // one decimal as 33.3, and the last position gives 100.0.
        float progress = 100.0f * (position + 1) / chapters.size();
        BigDecimal decimal = new BigDecimal(progress);
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        progress = decimal.floatValue();
        progressView.setText("已阅读至" + progress + "%");

        updateTime();

        // Runs on every call, including each scroll-state change, so the record is saved again
        // each time.
        ReadingRecord.save(bookId, chapters.get(position), position);
    }

    /**
     * Built with no looper argument, so it handles messages on the thread that created the view,
     * where the TextViews may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
        }
    };
    Timer timer;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Refreshes the clock at once and then every second while attached. A cancelled timer and
        // a scheduled task can't be scheduled again, so each attach makes new ones.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only signals the handler instead of
                // touching views.
                handler.sendEmptyMessage(1);

            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the ticks so a detached view is no longer updated; the timer was created in
        // onAttachedToWindow.
        timer.cancel();
    }

    /**
     * Y of the latest down event, and whether the end page has already been posted in the current
     * gesture; both are reset on ACTION_DOWN.
     */
    float touchStartY;
    boolean endPageOpened;
    public CartoonLayout(Context context) {
        super(context);
        initView();
    }

    public CartoonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartoonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Remembers the Y of the down event. While the last item is visible, a drag more than 100 px
     * upward posts an OpenUrlEvent for the book's end page, once per gesture. Returning super's
     * result leaves the gesture with the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                endPageOpened = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (atLastItem) {
                    float motionY = event.getY();
                    float deltaY = motionY - touchStartY;
                    // A negative delta means the finger moved up. Going from y=500 to y=390 gives
                    // -110, which passes the -100 threshold.
                    if (deltaY < -100 && !endPageOpened) {
                        // 上滑
                        endPageOpened = true;
                        EventBus.getDefault().post(new OpenUrlEvent("https://v3.reader.example/app/bookstore/book/end/" + bookId));
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void updateTime() {
        // Returns early if the inflated layout gave no tv_time view.
        if (timeView == null) {
            return;
        }
        // Formats the current time as 24-hour hours and minutes, such as 09:05.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String sysTime = timeFormat.format(new Date(System.currentTimeMillis()));
        timeView.setText(sysTime);
    }


    /**
     * Inflates layout_cartoon into this view and wires the RecyclerView to an empty adapter;
     * setData supplies the items later.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_cartoon, this);

        bookCodeView = findViewById(R.id.tv_code);
        chapterNameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        progressView = findViewById(R.id.tv_progress);

        recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        adapter = new ItemTypeAdapter(new ArrayList<>());

        adapter.register(new ChapterHeaderBinder());
        adapter.registerWithConfig(new ChapterPagesBinder(), new ChapterPageConfig(bookId));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // True when the last adapter position is at least partly on screen.
                    if (linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        atLastItem = true;
                    } else {
                        atLastItem = false;
                    }
                    // The first visible row decides which chapter the strip describes and saves.
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    setDes(position);

                }
            }
        });
    }

    /**
     * Gives the same list to the adapter and keeps it for setDes, so positions in setDes match
     * adapter positions.
     */
    public void setData(String bookId, List<Chapter> chapters) {
        this.bookId = bookId;
        this.chapters = chapters;
        adapter.setItems(chapters);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the strip and saves the record right away, because scrollToPosition alone may not fire
     * onScrollStateChanged.
     */
    public void jumpToChapter(int position) {

        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);

        setDes(position);
    }
}
