/*
 * Declares getJYinfo, which takes a JyBean and reports through a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

public interface IylData {
    void getJYinfo(JyBean bean, OnDataLoadListener l);
}
