/*
 * Declares three main-screen loads, each taking a JyBean and reporting through an
 * OnDataLoadListener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

public interface IMainFgData {
    void getMainZFB(JyBean bean, OnDataLoadListener l);
    void getMainKJ(JyBean bean, OnDataLoadListener l);
    void getMainWx(JyBean bean, OnDataLoadListener l);
}
