package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.entity.RegisterBean;

import java.util.Map;

/**
 * Bank list, branch lookup, the merchant's info signed with its key and token, and submission. All results
 * arrive through the listener.
 */
public interface ILoadBankInfo {
    void getSumBankInfo(OnDataLoadListener listener);
    void getBranchBankInfo(RegisterBean registerBean, OnDataLoadListener listener);
    void getUserInfo(String secretKey, String accessToken, OnDataLoadListener listener);
    void SubmitUserInfo(Map<String, String> map, OnDataLoadListener listener);
}
