/*
 * Declares two banner data loads; results come back through an OnDataLoadListener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IBannerData {
    void getBannerData(Map<String,String> map, OnDataLoadListener l);
    void getBannerCardData(OnDataLoadListener l);
}
