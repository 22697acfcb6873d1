package com.midano.goldsteward.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class IBannerDataImpl implements IBannerData {

    @Override
    public void getBannerData(Map<String, String> map, OnDataLoadListener l) {
        post("/api/v1/banner/list", map, BannerBean.class, l);
    }

    @Override
    public void getBannerCardData(OnDataLoadListener l) {
        post("/api/v1/banner/cards", new HashMap<String, String>(), BannerCardBean.class, l);
    }

    private void post(final String path, final Map<String, String> map, final Class<?> type, final OnDataLoadListener l) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                String body = HttpHelper.postFile(UrlConfig.URI + path, builder.build());
                Object bean = null;
                try {
                    bean = body == null ? null : new Gson().fromJson(body, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    l.onLoadFailed("网络错误");
                } else {
                    l.onLoadSuccess(bean);
                }
            }
        }).start();
    }
}
