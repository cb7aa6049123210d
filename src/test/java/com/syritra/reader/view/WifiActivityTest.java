/*
 * Runs the Wi-Fi transfer screen under Robolectric and checks, over OkHttp, the HTTP server it
 * keeps on port 2020 while it is open: the address label, the upload page, multipart uploads
 * stored under files/books, and the refusal of a form without a file. A second test holds the port
 * first and expects the failure label.
 */
package com.syritra.reader.view;

import static org.junit.Assert.*;

import com.blankj.utilcode.utils.NetworkUtils;

import java.io.File;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {
    private final OkHttpClient client = new OkHttpClient();

    private String send(Request.Builder request) throws Exception {
        return client.newCall(request.url("http://127.0.0.1:2020/").build()).execute().body().string();
    }

    @Test
    public void receivesBooksWhileTheScreenIsOpen() throws Exception {
        ActivityController<WifiActivity> controller = Robolectric.buildActivity(WifiActivity.class).setup();
        String ip = NetworkUtils.getIPAddress(true);
        // getIPAddress gives null when there is no non-loopback IPv4 address, and then the error
        // text is expected instead of the address.
        assertEquals(ip == null ? "网络错误" : "http://" + ip + ":2020", controller.get().tvSite.getText().toString());
        assertTrue(send(new Request.Builder()).contains("type=\"file\""));

        MediaType text = MediaType.parse("text/plain");
        String page = send(new Request.Builder().post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "山河.txt", RequestBody.create(text, "第一章"))
                .addFormDataPart("file", "星海.txt", RequestBody.create(text, "第二章")).build()));
        assertTrue(page, page.contains("山河.txt") && page.contains("星海.txt"));
        File books = new File(controller.get().getFilesDir(), "books");
        // Each uploaded file is stored as its own entry, so the two parts give two entries.
        assertEquals(2, books.list().length);
        assertTrue(send(new Request.Builder().post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("note", "x").build())).contains("请选择文件"));

        controller.destroy();
        // Binding throws if the port is still held, so this shows destroy stopped the server;
        // closing at once frees the port again.
        new ServerSocket(2020).close();
    }

    @Test
    public void opensWhenThePortIsTaken() throws Exception {
        // Holding the port through the activity's whole life makes its server fail to start;
        // try-with-resources releases it afterwards.
        try (ServerSocket taken = new ServerSocket(2020)) {
            ActivityController<WifiActivity> controller = Robolectric.buildActivity(WifiActivity.class).setup();
            assertEquals("传书服务启动失败", controller.get().tvSite.getText().toString());
            controller.destroy();
        }
    }
}
