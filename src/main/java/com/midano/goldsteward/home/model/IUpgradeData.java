/*
 * Declares two getUpgradeInfo overloads, with and without a user id, both reporting to a listener.
 */
package com.midano.goldsteward.home.model;

import com.midano.goldsteward.Other.model.OnDataLoadListener;

public interface IUpgradeData {
    void getUpgradeInfo(OnDataLoadListener l);

    void getUpgradeInfo(String UserId, OnDataLoadListener l);
}
