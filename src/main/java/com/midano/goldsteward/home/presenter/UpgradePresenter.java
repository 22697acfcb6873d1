/*
 * Stores the IUpgradeView passed to its constructor and defines nothing else.
 */
package com.midano.goldsteward.home.presenter;

import com.midano.goldsteward.home.view.IUpgradeView;

public class UpgradePresenter {
    private IUpgradeView view;

    public UpgradePresenter(IUpgradeView view) {
        this.view = view;
    }
}
