/*
 * Posts a form in the background and turns the JSON reply into a Response, which subclasses
 * receive in doResult on the main thread. If the reply is null, cannot be parsed or parses to
 * null, the result is a Response with code -1 and a network-error message, so doResult never gets
 * null.
 */
package com.midano.goldsteward.utils;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.midano.goldsteward.entity.Response;

import java.util.Map;

import okhttp3.FormBody;

// 提交表单，结果解析为 Response
public abstract class MyTask extends AsyncTask<Map<String, String>, Void, Response> {
    private final String url;

    public MyTask(String url) {
        this.url = url;
    }

    @Override
    protected Response doInBackground(Map<String, String>... params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Only params[0] is read, so execute needs at least one map and any extra maps are
        // ignored. Null values are sent as empty strings.
        for (Map.Entry<String, String> e : params[0].entrySet()) {
            builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String body = HttpHelper.postFile(url, builder.build());
        Response response = null;
        try {
            response = new Gson().fromJson(body, Response.class);
        } catch (Exception e) {
            LogUtils.e("MyTask " + e);
        }
        if (response == null) {
            response = new Response();
            response.code = -1;
            response.message = "网络错误,请稍后再试";
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        doResult(response);
    }

    protected abstract void doResult(Response t);
}
