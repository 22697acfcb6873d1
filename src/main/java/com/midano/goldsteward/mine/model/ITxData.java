/*
 * Three requests that each take string key-value parameters and report their results through the
 * given listener.
 */
package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.util.Map;

public interface ITxData {
    void getTxInfo(Map<String,String> map, OnDataLoadListener listener);
    void getTxInfoSum(Map<String,String> map, OnDataLoadListener listener);
    void getSubmitTx(Map<String,String> map, OnDataLoadListener listener);
}
