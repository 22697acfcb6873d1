package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.entity.RegisterBean;

import java.util.Map;

/**
 * Bank list, branch lookup, user info by merchant code and month, and submission. All results
 * arrive through the listener.
 */
public interface ILoadBankInfo {
    void getSumBankInfo(OnDataLoadListener listener);
    void getBranchBankInfo(RegisterBean registerBean, OnDataLoadListener listener);
    void getUserInfo(String merchantCode, String month, OnDataLoadListener listener);
    void SubmitUserInfo(Map<String, String> map, OnDataLoadListener listener);
}
