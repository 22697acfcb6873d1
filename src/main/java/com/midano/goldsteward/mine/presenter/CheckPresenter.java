/*
 * Runs the app version check and posts its raw result to the view through a Handler. The
 * no-argument Handler binds to the looper of the thread that builds the presenter, so the
 * presenter must be built on a thread with a looper, normally the main thread.
 */
package com.midano.goldsteward.mine.presenter;

import android.os.Handler;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.mine.model.ICheckUpdate;
import com.midano.goldsteward.mine.model.ICheckUpdateImpl;
import com.midano.goldsteward.mine.view.ICheckUpdateView;
import com.midano.goldsteward.utils.IntentUtils;

public class CheckPresenter {
    private ICheckUpdateView view;
    private ICheckUpdate checkUpdate = new ICheckUpdateImpl();
    private Handler handler = new Handler();

    public CheckPresenter(ICheckUpdateView view) {
        this.view = view;
    }

    public void getCheckUpdate(String version, String type) {
        checkUpdate.ICheckData(version, type, new OnDataLoadListener() {
            @Override
            public void onLoadSuccess(final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        IntentUtils.typeUpdata = 0;  // 已检查过，首页不再检查（用户拒绝更新时再置 1）
                        // The cast holds because ICheckUpdateImpl asks HttpHelper for
                        // String.class, which returns the raw body.
                        view.CheckUpdateBack((String) object);
                    }
                });
            }

            @Override
            public void onLoadFailed(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failure leaves typeUpdata unchanged and reports null.
                        view.CheckUpdateBack(null);
                    }
                });
            }
        });
    }
}
