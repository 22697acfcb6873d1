/*
 * Saves and reloads a payMerchant as JSON under one key in its own preferences file. read fills in
 * missing data and payMerchant objects before returning the bean.
 */
package com.midano.goldsteward.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** 实名表单草稿，存于偏好设置 */
public class UserInfoSp {
    private SharedPreferences sp;

    public UserInfoSp(Context context) {
        sp = context.getSharedPreferences("userInfoDraft", Context.MODE_PRIVATE);
    }

    public void save(payMerchant bean) {
        // commit() writes synchronously and replaces any earlier draft.
        sp.edit().putString("draft", new Gson().toJson(bean)).commit();
    }

    // 无草稿时返回空表单
    public payMerchant read() {
        // With no draft saved, "{}" parses to a bean whose data is null, and the checks below fill
        // that gap.
        payMerchant bean = new Gson().fromJson(sp.getString("draft", "{}"), payMerchant.class);
        if (bean.getData() == null) {
            bean.setData(new payMerchant.DataBean());
        }
        if (bean.getData().getPayMerchant() == null) {
            bean.getData().setPayMerchant(new payMerchant.DataBean.PayMerchantBean());
        }
        return bean;
    }
}
