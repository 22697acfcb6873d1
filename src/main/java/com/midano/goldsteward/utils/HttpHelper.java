/*
 * Sends form POSTs with one shared OkHttpClient. postForm encodes the map, runs postFile on a new
 * thread, parses the reply and reports to the listener from that same thread. postFile blocks on
 * the network, so it must not run on the main thread.
 */
package com.midano.goldsteward.utils;

import com.google.gson.Gson;
import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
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
            // The body text is returned whatever the HTTP status, so error pages reach callers as
            // ordinary strings.
            return response.body() == null ? null : response.body().string();
        } catch (Exception e) {
            LogUtils.e("postFile " + url + ": " + e);
            return null;
        }
    }

    // 后台线程提交表单，结果按 type 解析（String 为原文）后交给监听
    public static void postForm(final String url, final Map<String, String> map, final Type type, final OnDataLoadListener l) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> e : map.entrySet()) {
                    // Null values are sent as empty fields rather than skipped.
                    builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                String result = postFile(url, builder.build());
                Object bean = null;
                try {
                    // For String.class the raw text is kept; otherwise Gson parses it, and a null
                    // or unparsable reply leaves bean null.
                    bean = type == String.class ? result : new Gson().fromJson(result, type);
                } catch (Exception e) {
                    LogUtils.e("postForm " + url + ": " + e);
                }
                if (bean == null) {
                    // A null bean covers network failure, a null parse result and parse errors
                    // alike, and all of them are reported with the same message.
                    l.onLoadFailed("网络错误,请稍后再试");
                } else {
                    l.onLoadSuccess(bean);
                }
            }
        }).start();
    }
}
