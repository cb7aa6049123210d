/*
 * Drives WebActivity, given a url and an optional bookid extra, against a fresh stub server for
 * each test. It covers the page title, sharing through the page's JavaScript interface, the bottom
 * book bar, adding to the bookcase, reading and downloading, the offline guard on each button and
 * back navigation. The web view is inspected through its Robolectric shadow, and the bookcase
 * state is read from ContentCache and changed through EventBus events.
 */
package com.syritra.reader.view;

import static com.syritra.reader.Wait.result;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.Wait;
import com.syritra.xreader.view.DownloadActivity;
import com.syritra.xreader.view.ReaderActivity;
import com.telrenex.xlib.a.ChapterDao;
import com.telrenex.xlib.a.ChapterFreeCheck;
import com.telrenex.xlib.a.ContentCache;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.event.BookcaseEvent;
import com.telrenex.xlib.util.BaseApp;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final ApiServer server = Wait.server();

    @After
    public void tearDown() {
        server.stop();
    }

    private static WebActivity open(String url, String bookId) {
        // The bookid extra is added only when given, so tests can check that the activity takes
        // the id from the url.
        Intent intent = new Intent(BaseApp.context, WebActivity.class).putExtra("url", url);
        if (bookId != null) {
            intent.putExtra("bookid", bookId);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageTitleAndSharesWhatThePageHandsOver() {
        WebActivity activity = open("https://v3.bookapp.example/book/detail/1001", null);
        assertEquals("https://v3.bookapp.example/book/detail/1001", shadowOf(activity.congView.getWebView()).getLastLoadedUrl());
        // JavaScript must be on for the page to call the app's interface.
        assertTrue(activity.congView.getWebView().getSettings().getJavaScriptEnabled());
        // The chrome client's title callback is fed a title in traditional characters, and the bar
        // shows it in simplified ones.
        shadowOf(activity.congView.getWebView()).getWebChromeClient().onReceivedTitle(activity.congView.getWebView(), "書名");
        assertEquals("书名", activity.tvTitle.getText().toString());

        Wait.click(activity.ivShare);
        // Before the page hands over any share data, the share button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((com.syritra.reader.layout.CongView) shadowOf(activity.congView.getWebView()).getJavascriptInterface("cong"))
                .share("https://v3.bookapp.example/book/detail/1001", "山河", "", "好书");
        // After share is called, the button is hidden at 500 ms and visible again by 1100 ms, so
        // it reappears somewhere between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, activity.ivShare.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, activity.ivShare.getVisibility());
        Wait.click(activity.ivShare);
        // The started intent is a chooser; the inner send intent's text is the description, a
        // newline and the url.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好书\nhttps://v3.bookapp.example/book/detail/1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheBookBarOnlyForABook() {
        // The id is taken from the detail path and the query is dropped, so the detail url for
        // 1001 with a query gives 1001.
        assertEquals("1001", open("https://v3.bookapp.example/book/detail/1001?from=x", null).bookId);
        // A bookid extra shows the bar even on a url that is not a book, while a non-book page
        // without the extra hides it.
        assertEquals(View.VISIBLE, open("https://v3.bookapp.example/", "7").layoutBottom.getVisibility());
        assertEquals(View.GONE, open("https://v3.bookapp.example/app/help", null).layoutBottom.getVisibility());
        // Bookid 0 hides vBottom even on a detail url.
        assertEquals(View.GONE, open("https://v3.bookapp.example/book/detail/1001", "0").vBottom.getVisibility());
    }

    private static void assertAdded(WebActivity activity) {
        // Added means the label text, a disabled button and the description colour.
        assertEquals("已加入", activity.tvAddCase.getText().toString());
        assertFalse(activity.tvAddCase.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.descColor), activity.tvAddCase.getCurrentTextColor());
    }

    @Test
    public void addsTheBookToTheBookcase() throws Exception {
        // A book already in ContentCache is shown as added when the screen opens.
        ContentCache.add("1002");
        assertAdded(open("https://v3.bookapp.example/", "1002"));

        assertTrue(result(UserApi.login("reader", "secret")));
        final WebActivity activity = open("https://v3.bookapp.example/", "1001");
        assertTrue(activity.tvAddCase.isEnabled());
        // The add goes through the server, so the test waits until the button is disabled.
        Wait.click(activity.findViewById(R.id.tv_addCase));
        Wait.until(() -> !activity.tvAddCase.isEnabled());
        assertAdded(activity);
        assertTrue(ContentCache.contains("1001"));

        WebActivity other = open("https://v3.bookapp.example/", "1003");
        // An event for another book leaves the button enabled, while one for this book marks it
        // added.
        EventBus.getDefault().post(new BookcaseEvent("1004"));
        assertTrue(other.tvAddCase.isEnabled());
        EventBus.getDefault().post(new BookcaseEvent("1003"));
        assertAdded(other);
    }

    @Test
    public void readsAndDownloadsTheBook() throws Exception {
        WebActivity activity = open("https://v3.bookapp.example/", "1001");
        Wait.click(activity.findViewById(R.id.tv_read));
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("bookid"));
        // After the read tap, the book's four chapters appear in ChapterDao.
        Wait.until(() -> new ChapterDao().listChapters("1001").size() == 4);

        Wait.click(activity.findViewById(R.id.tv_download));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        final DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        final TextView failed = download.findViewById(R.id.tv_failed);
        // Signed out, one of the four chapters fails, the progress stops at 3 of 4 and the book is
        // not put in ContentCache.
        Wait.until(() -> failed.getText().toString().startsWith("失败："));
        assertEquals("已下载 3/4", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(ContentCache.contains("1001"));

        assertTrue(result(UserApi.login("reader", "secret")));
        // Signed in with auto-buy on, a second download gets all 4 chapters, the fourth's content
        // included, and the book reaches ContentCache.
        ChapterFreeCheck.setAutoBuy("1001", true);
        final TextView again = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get().findViewById(R.id.tv_progress);
        Wait.until(() -> ContentCache.contains("1001"));
        assertEquals("已下载 4/4", again.getText().toString());
        assertFalse(new ChapterDao().loadChapterDetail("1001", "4").getChaptercontent().isEmpty());
    }

    @Test
    public void offlineTheButtonsOnlyAskForANetwork() {
        WebActivity activity = open("https://v3.bookapp.example/", "1001");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.iv_share, R.id.tv_addCase, R.id.tv_read, R.id.tv_download}) {
            // The toast is cleared on each pass so that every click must show the network notice
            // itself.
            ShadowToast.reset();
            Wait.click(activity.findViewById(id));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        }
        // Offline, no screen is started and the add button stays enabled.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.tvAddCase.isEnabled());
    }

    @Test
    public void backWalksThePageHistoryFirst() {
        WebActivity activity = open("https://v3.bookapp.example/", null);
        // With two history entries, the first back steps back in the page history and the second
        // finishes the activity.
        shadowOf(activity.congView.getWebView()).pushEntryToHistory("https://v3.bookapp.example/");
        shadowOf(activity.congView.getWebView()).pushEntryToHistory("https://v3.bookapp.example/app/help");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
