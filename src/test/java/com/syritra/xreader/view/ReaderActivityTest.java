/*
 * Opens the reader for book 1001 against the ApiServer and pages with the next and previous
 * buttons, polling the title and text views after each click. After the server stops, paging back
 * must still show text saved when the chapter was first read.
 */
package com.syritra.xreader.view;

import static com.syritra.reader.Wait.result;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.Wait;
import com.telrenex.xlib.api.a.ChapterApi;
import com.telrenex.xlib.util.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    @Test
    public void readsChapterByChapterAndFallsBackToStoredText() throws Exception {
        ApiServer server = Wait.server();
        result(ChapterApi.fetchChapterList("1001"));
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class,
                new Intent(BaseApp.context, ReaderActivity.class).putExtra("bookid", "1001")).setup().get();
        final TextView name = activity.findViewById(R.id.tv_chapter_name);
        final TextView content = activity.findViewById(R.id.tv_content);
        Wait.until(() -> name.getText().toString().equals("第一卷 初入江湖"));

        Wait.click(activity.findViewById(R.id.tv_next));
        Wait.until(() -> content.getText().toString().equals("清晨的小镇笼罩在薄雾里，少年背着柴刀走出了家门。"));
        assertEquals("第一章 小镇少年", name.getText().toString());
        Wait.click(activity.findViewById(R.id.tv_next));
        Wait.click(activity.findViewById(R.id.tv_next));
        // Chapter 3 is not served without a signed-in user, and nothing here signs in, so the
        // refusal text takes the place of the chapter text.
        Wait.until(() -> content.getText().toString().startsWith("请先登录"));
        assertEquals("第三章 夜半剑鸣", name.getText().toString());
        Wait.click(activity.findViewById(R.id.tv_prev));
        Wait.until(() -> content.getText().toString().startsWith("午后"));

        // With the server down, chapter 1 can only come from the text stored when it was shown the
        // first time.
        server.stop();
        Wait.click(activity.findViewById(R.id.tv_prev));
        Wait.until(() -> content.getText().toString().startsWith("清晨"));
        assertEquals("第一章 小镇少年", name.getText().toString());
    }
}
