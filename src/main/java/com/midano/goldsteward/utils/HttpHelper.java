package com.midano.goldsteward.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpHelper {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    // POST 请求体，返回响应内容，失败返回 null
    public static String postFile(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (Exception e) {
            LogUtils.e("postFile " + url + ": " + e);
            return null;
        }
    }
}
