/*
 * Issues the bank, branch, merchant info and real-name requests as form POSTs through one private
 * helper that prefixes the base URL. Each call returns at once. HttpHelper parses the reply into
 * the given type on a worker thread and calls the listener there, so listeners must switch threads
 * before touching views.
 */
package com.midano.goldsteward.mine.model;

import com.google.gson.reflect.TypeToken;
import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.RegisterBean;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.utils.EncryptionHelper;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.SignKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 银行、支行、商户信息的网络加载（后台线程，结果交给监听） */
public class ILoadBankInfoImpl implements ILoadBankInfo {

    @Override
    public void getSumBankInfo(OnDataLoadListener listener) {
        // Sends an empty form; the reply is parsed as a list of SumBankBean.
        post("/api/v1/bank/list", new HashMap<String, String>(), new TypeToken<ArrayList<SumBankBean>>() {}.getType(), listener);
    }

    @Override
    public void getBranchBankInfo(RegisterBean registerBean, OnDataLoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("bankName", registerBean.getBankName());
        map.put("cityName", registerBean.getCityName());
        map.put("areaName", registerBean.getAreaName());
        post("/api/v1/bank/branch", map, new TypeToken<ArrayList<SumBankBean>>() {}.getType(), listener);
    }

    // 签名请求
    @Override
    public void getUserInfo(String secretKey, String accessToken, OnDataLoadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", EncryptionHelper.getDate() + "");
        // The signature is computed while the map holds only timestamp, so access_token and sign
        // are sent but not signed; adding them earlier would change the signed content.
        String sign = SignKit.signByMap(secretKey, map);
        map.put("access_token", accessToken);
        map.put("sign", sign);
        post("/api/v1/merchant/info", map, payMerchant.class, listener);
    }

    @Override
    public void SubmitUserInfo(Map<String, String> map, OnDataLoadListener listener) {
        // The raw reply text is passed through, because String.class skips JSON parsing.
        post("/api/v1/merchant/realname", map, String.class, listener);
    }

    private void post(String path, Map<String, String> map, Type type, OnDataLoadListener listener) {
        HttpHelper.postForm(UrlConfig.URI + path, map, type, listener);
    }
}
