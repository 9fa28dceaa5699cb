/*
 * Sends asynchronous GET requests through one OkHttp client that every caller shares. The client
 * is created on first use with 10-second read, write and connect timeouts. doGet adds its headers
 * to each request and enqueues the call on that client.
 */
package com.fenvetro.httpmodule.utils;

import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 简单的 OkHttp 请求，共用一个客户端
 */
public class CusOkHttpClient {

    private static OkHttpClient okHttpClient = null;

    private CusOkHttpClient() {
    }

    private static OkHttpClient getClient() {
        // Checked again inside the class lock so that two threads racing past the first check
        // build only one client.
        if (okHttpClient == null) {
            synchronized (CusOkHttpClient.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 异步 GET，带 Hefu_Token 与 timestamp 请求头，结果在后台线程回调
     */
    public static void doGet(String url, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token header is left out when the token is null or empty.
        if (!TextUtils.isEmpty(UserAppParams.getToken())) {
            builder.addHeader("Hefu_Token", UserAppParams.getToken());
        }
        // Taken fresh for each call as epoch milliseconds at the moment the request is built.
        builder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
        getClient().newCall(builder.build()).enqueue(callback);
    }
}
