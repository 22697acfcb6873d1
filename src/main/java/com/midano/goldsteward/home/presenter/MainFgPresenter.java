/*
 * Stores the IMainFgView passed to its constructor and defines nothing else.
 */
package com.midano.goldsteward.home.presenter;

import com.midano.goldsteward.home.view.IMainFgView;

public class MainFgPresenter {
    private IMainFgView view;

    public MainFgPresenter(IMainFgView view) {
        this.view = view;
    }
}
