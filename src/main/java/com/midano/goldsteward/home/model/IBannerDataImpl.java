/*
 * Fetches banner and card data by posting a form to a path under UrlConfig.URI. Both public
 * methods route through post, which hands the URL, form map, reply class and listener to
 * HttpHelper.postForm; the card request sends an empty form.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.utils.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class IBannerDataImpl implements IBannerData {

    @Override
    public void getBannerData(Map<String, String> map, OnDataLoadListener l) {
        post("/api/v1/banner/list", map, BannerBean.class, l);
    }

    @Override
    public void getBannerCardData(OnDataLoadListener l) {
        post("/api/v1/banner/cards", new HashMap<String, String>(), BannerCardBean.class, l);
    }

    private void post(String path, Map<String, String> map, Class<?> type, OnDataLoadListener l) {
        HttpHelper.postForm(UrlConfig.URI + path, map, type, l);
    }
}
