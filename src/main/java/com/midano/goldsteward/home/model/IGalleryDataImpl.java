/*
 * Loads the merchant's pay channels with a Volley POST queued on App's shared request queue,
 * sending the caller's map as the form body through getParams. A reply with a non-zero code goes
 * to onLoadFailed with the server message. Otherwise each object in data is flattened into a
 * string map, and the resulting list goes to onLoadSuccess. Volley calls both listeners on the
 * main thread, so callers may touch views directly.
 */
package com.midano.goldsteward.home.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.midano.goldsteward.App;
import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商户可用的收款通道; 成功时交出 List<Map>: id, name, sub_title, sub_title2 (支持的银行), fromType
 */
public class IGalleryDataImpl implements IGalleryData {
    @Override
    public void getGalleryData(final Map<String, String> map, final OnDataLoadListener l) {
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.URI + "/api/v1/paychannel/list",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // A reply without a code counts as -1 and so as a failure.
                            if (object.optInt("code", -1) != 0) {
                                l.onLoadFailed(object.optString("message"));
                                return;
                            }
                            // A missing or non-array data throws JSONException and is reported as
                            // 数据错误.
                            JSONArray array = object.getJSONArray("data");
                            List<Map<String, String>> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                Map<String, String> channel = new HashMap<>();
                                for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    // Every value is stored as a string, so callers parse numeric
                                    // fields such as fromType themselves.
                                    channel.put(key, o.getString(key));
                                }
                                list.add(channel);
                            }
                            l.onLoadSuccess(list);
                        } catch (JSONException e) {
                            l.onLoadFailed("数据错误");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, including a timeout or an HTTP error status, gets this one
                // message.
                l.onLoadFailed("网络错误,请稍后再试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        App.getRequestQueue().add(request);
    }
}
