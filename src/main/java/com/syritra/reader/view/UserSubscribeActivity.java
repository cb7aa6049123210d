/*
 * Fills the plain screen's content with one switch per book from BookCache.list. Each switch is
 * named after its book and starts checked from ChapterFreeCheck.isAutoBuy. Toggling a switch
 * writes the new state back at once through setAutoBuy, keyed by the book's id. The list is read
 * only once, in onCreate, so a book added later appears only when the screen is opened again.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.syritra.reader.R;
import com.telrenex.xlib.a.BookCache;
import com.telrenex.xlib.a.ChapterFreeCheck;
import com.telrenex.xlib.readermodel.BookDetail;

/**
 * Auto-subscribe: a switch for each kept book sets whether its vip chapters are bought while reading.
 */
public class UserSubscribeActivity extends PlainActivity {

    @Override
    public String getPageName() {
        return "自动订阅";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires layout_content in PlainActivity's layout to be a LinearLayout.
        LinearLayout content = findViewById(R.id.layout_content);
        for (final BookDetail.Book book : BookCache.list()) {
            Switch bookSwitch = new Switch(this);
            bookSwitch.setText(book.getArticlename());
            bookSwitch.setChecked(ChapterFreeCheck.isAutoBuy(book.getArticleid()));
            // The listener is attached after setChecked, so the starting state does not cause a
            // write.
            bookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    ChapterFreeCheck.setAutoBuy(book.getArticleid(), checked);
                }
            });
            content.addView(bookSwitch);
        }
    }
}
