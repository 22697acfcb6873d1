/*
 * Sends the app version check as a form POST and hands the raw response text to the listener on
 * HttpHelper's worker thread; the rate request does nothing.
 */
package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class ICheckUpdateImpl implements ICheckUpdate {

    @Override
    public void ICheckData(String version, String type, OnDataLoadListener l) {
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("type", type);
        HttpHelper.postForm(UrlConfig.URI + "/api/v1/app/version", map, String.class, l);
    }

    @Override
    public void IRateData(PhotoBean photoBean, OnDataLoadListener l) {
        // 无调用方请求费率
    }
}
