/*
 * Declares a single load that takes a string-to-string parameter map and reports to a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IProfitData {
    void getIProfitData(Map<String,String> map,OnDataLoadListener l);
}
