package com.midano.goldsteward.mine.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import okhttp3.FormBody;

public class ICheckUpdateImpl implements ICheckUpdate {

    @Override
    public void ICheckData(String version, String type, final OnDataLoadListener l) {
        final FormBody body = new FormBody.Builder().add("version", version).add("type", type).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpHelper.postFile(UrlConfig.URI + "/api/v1/app/version", body);
                if (result == null) {
                    l.onLoadFailed("网络错误");
                } else {
                    l.onLoadSuccess(result);
                }
            }
        }).start();
    }

    @Override
    public void IRateData(PhotoBean photoBean, final OnDataLoadListener l) {
        final FormBody body = new FormBody.Builder().add("merchantId", photoBean.merchantId).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpHelper.postFile(UrlConfig.URI + "/api/v1/merchant/rate", body);
                RateBean bean = null;
                try {
                    bean = result == null ? null : new Gson().fromJson(result, RateBean.class);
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
