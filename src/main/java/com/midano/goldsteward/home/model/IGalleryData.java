/*
 * Declares one gallery data load that takes request parameters and reports to a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

import java.util.Map;

public interface IGalleryData {
    void getGalleryData(Map<String, String> map, OnDataLoadListener l);
}
