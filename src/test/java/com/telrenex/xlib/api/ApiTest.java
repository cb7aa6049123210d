/*
 * Exercises the client APIs against an ApiServer, one per test and stopped after it: password,
 * secret and third-party login with logout, invite codes, chapter lists, prices, free and paid
 * chapter text with the gold balance, and adding to the bookcase with its event. assertRefused
 * expects a call to end in ApiException.
 */
package com.telrenex.xlib.api;

import static com.syritra.reader.Wait.result;
import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.syritra.reader.Wait;
import com.telrenex.xlib.a.BookCache;
import com.telrenex.xlib.a.ChapterDao;
import com.telrenex.xlib.a.ChapterFreeCheck;
import com.telrenex.xlib.a.ContentCache;
import com.telrenex.xlib.a.UserSession;
import com.telrenex.xlib.api.a.ChapterApi;
import com.telrenex.xlib.api.a.SignApi;
import com.telrenex.xlib.api.a.UserApi;
import com.telrenex.xlib.api.exception.ApiException;
import com.telrenex.xlib.api.request.UserInfoApi;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.event.BookcaseEvent;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.BaseApp;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * JUnit builds a new instance for every test, so this runs once per test and tearDown stops
     * each server.
     */
    private final ApiServer server = Wait.server();
    private BookcaseEvent event;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Passes only when the call fails with ApiException; fail throws an AssertionError, which this
     * catch does not swallow.
     */
    private static void assertRefused(Observable<?> call) throws Exception {
        try {
            result(call);
            fail("not refused");
        } catch (ApiException expected) {
        }
    }

    @Test
    public void signsInAndOut() throws Exception {
        // A wrong password gives false from login but an error from loginStrict, which also queues
        // a toast that idling the main looper shows.
        assertFalse(result(UserApi.login("reader", "wrong")));
        assertRefused(UserApi.loginStrict("reader", "wrong"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertRefused(UserApi.secretLogin());

        assertTrue(result(UserApi.login("reader", "secret")));
        // These calls succeed only while the session from this login lasts; after logout the same
        // calls are refused.
        assertTrue(result(UserApi.secretLogin()));
        assertEquals("13800138000", result(UserInfoApi.getInstance()).getMobile());
        assertEquals("100", UserSession.getInstance().getUserInfo().getGold());
        assertTrue(result(UserApi.logout()));
        assertRefused(UserApi.secretLogin());
        assertRefused(UserInfoApi.getInstance());
        assertTrue(result(UserApi.loginStrict("vipuser", "secret2")));
        assertEquals("0", result(SignApi.getSign()).getSigned());
    }

    @Test
    public void thirdPartyAccountsAndInvites() throws Exception {
        // The standard MD5 of abc, as 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UserApi.md5Hex("abc"));
        // This openid is bound to no account yet, so logging in with it is refused.
        assertRefused(UserApi.oauthLogin(new ThirdLoginRequest("WX-OPENID-NEW", "t", "wechat", "", "微信")));
        assertTrue(result(UserApi.login("reader", "secret")));
        assertTrue(result(UserApi.addOauthBinding(new ThirdLoginRequest("WX-OPENID-NEW", "t", "wechat", "", "微信"))));
        // A new binding replaces any earlier one of the same type, so two entries mean the user
        // kept one binding of another type.
        assertEquals(2, result(UserApi.listOauthBindings()).getList().size());
        assertTrue(result(UserApi.logout()));
        assertTrue(result(UserApi.oauthLogin(new ThirdLoginRequest("WX-OPENID-NEW", "t", "wechat", "", "微信"))));
        assertTrue(result(UserApi.secretLogin()));

        ClipboardManager clipboard = (ClipboardManager) BaseApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("INV001");
        // Activating the code that is on the clipboard empties the clipboard; the server removes a
        // used code, so a second activation gives false.
        assertTrue(result(UserApi.activateInvite("INV001")));
        assertEquals("", clipboard.getText().toString());
        assertFalse(result(UserApi.activateInvite("INV001")));
    }

    @Test
    public void fetchesStoresAndBuysChapters() throws Exception {
        List<Chapter> chapters = result(ChapterApi.fetchChapterList("1001"));
        // Book 1001 has four chapters, and fetching the list also stores them in ChapterDao and
        // the book in BookCache.
        assertEquals(4, chapters.size());
        assertEquals(4, new ChapterDao().listChapters("1001").size());
        assertTrue(new ChapterDao().listChapters("1001").get(3).isVip());
        assertEquals("1001", BookCache.list().get(0).getArticleid());
        assertEquals(30, result(ChapterApi.getTotalPrice(Arrays.asList("2", "4", "6"))).getPrice());

        // Chapter 2 is not vip, so its text comes back without signing in and is also saved
        // locally.
        String free = result(ChapterApi.loadChapterDetail("1001", "2", "0")).getChaptercontent();
        assertFalse(free.isEmpty());
        assertEquals(free, new ChapterDao().loadChapterDetail("1001", "2").getChaptercontent());

        assertTrue(result(UserApi.login("reader", "secret")));
        // Chapter 4 is vip and not yet bought, so it is refused until auto-buy is on for the book;
        // the balance then drops to 90, and buying chapter 6 brings it to 70.
        assertRefused(ChapterApi.loadChapterDetail("1001", "4", "0"));
        ChapterFreeCheck.setAutoBuy("1001", true);
        assertFalse(result(ChapterApi.loadChapterDetail("1001", "4", "0")).getChaptercontent().isEmpty());
        assertEquals("90", result(UserInfoApi.getInstance()).getGold());
        assertTrue(result(ChapterApi.purchaseChapter("6")));
        assertEquals("70", result(UserInfoApi.getInstance()).getGold());
    }

    /**
     * EventBus subscriber that keeps the last BookcaseEvent; it is registered only around the
     * successful add.
     */
    @Subscribe
    public void onEvent(BookcaseEvent event) {
        this.event = event;
    }

    @Test
    public void addsABookToTheBookcase() throws Exception {
        // Adding without a session is refused and must leave the book out of ContentCache.
        assertRefused(BookcaseApi.add("1002"));
        assertFalse(ContentCache.contains("1002"));
        assertTrue(result(UserApi.login("reader", "secret")));
        EventBus.getDefault().register(this);
        assertTrue(result(BookcaseApi.add("1002")));
        EventBus.getDefault().unregister(this);
        assertTrue(ContentCache.contains("1002"));
        assertEquals("1002", event.getBookId());
    }
}
