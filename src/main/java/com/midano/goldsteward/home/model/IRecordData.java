/*
 * Declares a single record load that takes a parameter map and reports through a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IRecordData {
    void getRecordData(Map<String,String> map, OnDataLoadListener l);
}
