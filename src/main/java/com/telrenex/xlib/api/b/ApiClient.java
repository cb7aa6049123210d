/*
 * Hands out the Retrofit for the server, rebuilding it whenever the base URL setting changes.
 * Every instance shares one OkHttpClient, so cookies survive a rebuild and a change of base URL.
 */
package com.telrenex.xlib.api.b;

import android.text.TextUtils;

import com.telrenex.xlib.util.BaseApp;

import java.net.CookieManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the book server. The base URL is the "api_base_url" setting, the site when unset;
 * the client keeps the cookies the server gives (its session).
 */
public class ApiClient {
    public static final String BASE_URL_KEY = "api_base_url";
    public static final String DEFAULT_BASE_URL = "https://v3.bookapp.example/";

    /**
     * One cookie store for the process. It is java.net's default in-memory store, so cookies last
     * only as long as the process.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new JavaNetCookieJar(new CookieManager())).build();
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = BaseApp.preferences.getString(BASE_URL_KEY);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = DEFAULT_BASE_URL;
        }
        // The built URL is compared with the setting on every call, so a changed setting takes
        // effect on the next request. Retrofit refuses a base URL that does not end in "/", so
        // such a setting throws here.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return retrofit;
    }
}
