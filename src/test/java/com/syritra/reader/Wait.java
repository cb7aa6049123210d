/*
 * Test helpers that let asynchronous app code finish. Each poll runs the main looper and then
 * checks a condition, until a ten-second limit. result subscribes to an observable and waits
 * through until. server starts the stub API on a free port and points the app's base URL at it.
 */
package com.syritra.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.telrenex.xlib.api.b.ApiClient;
import com.telrenex.xlib.util.BaseApp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import stubs.server.ApiServer;

/** Runs the main looper until the app's calls, which answer on other threads, are done. */
public final class Wait {
    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is checked after the condition, so a condition met on the last pass still
        // succeeds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers from other threads are posted to the main looper, so it must be run before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** A tap, and the main looper run after it (ButterKnife's click debouncing clears there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The observable's first value, or its error thrown. */
    public static <T> T result(Observable<T> observable) throws Exception {
        // Slot 0 holds the value and slot 1 the error. RxJava 2 never emits null, so a null slot
        // means nothing has arrived yet. An observable that completes without a value times out.
        final Object[] box = new Object[2];
        observable.subscribe(value -> box[0] = value, error -> box[1] = error);
        until(() -> box[0] != null || box[1] != null);
        if (box[1] != null) {
            throw box[1] instanceof Exception ? (Exception) box[1] : new RuntimeException((Throwable) box[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) box[0];
        return value;
    }

    /** The stub API server on a free port of this machine, with the app's base URL set to it. */
    public static ApiServer server() {
        ApiServer server;
        // Binding port 0 lets the system pick a free port. The socket is closed before the server
        // starts so that the server can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            server = new ApiServer(socket.getLocalPort());
            socket.close();
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int port = server.getListeningPort();
        BaseApp.preferences.putString(ApiClient.BASE_URL_KEY, "http://127.0.0.1:" + port + "/");
        return server;
    }
}
