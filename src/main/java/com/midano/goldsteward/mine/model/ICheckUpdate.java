/*
 * Requests a version check or rate data; each result is delivered through the given
 * OnDataLoadListener.
 */
package com.midano.goldsteward.mine.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

public interface ICheckUpdate {
    public void ICheckData(String version, String type, OnDataLoadListener onDataLoadListener);
    public void IRateData(PhotoBean photoBean, OnDataLoadListener onDataLoadListener);
}
