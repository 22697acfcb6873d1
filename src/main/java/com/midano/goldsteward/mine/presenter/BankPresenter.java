/*
 * Fetches bank lists, branch lists and merchant info through ILoadBankInfoImpl and passes each
 * result to the view on the main thread. Every request uses the inner Listener, which posts to a
 * main-looper Handler and turns a failure into a null result. Each public method then converts
 * null into what its view callback expects.
 */
package com.midano.goldsteward.mine.presenter;

import android.os.Handler;
import android.os.Looper;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.entity.RegisterBean;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.mine.model.ILoadBankInfo;
import com.midano.goldsteward.mine.model.ILoadBankInfoImpl;
import com.midano.goldsteward.mine.view.IBankInfoView;

import java.util.ArrayList;

public class BankPresenter {
    private IBankInfoView view;
    private ILoadBankInfo data = new ILoadBankInfoImpl();
    /**
     * Bound to the main looper explicitly, so results reach the view on the UI thread whichever
     * thread built the presenter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public BankPresenter(IBankInfoView view) {
        this.view = view;
    }

    // 商户信息，失败时回调 null
    public void getUserInfo(String secretKey, String accessToken) {
        data.getUserInfo(secretKey, accessToken, new Listener() {
            @Override
            void deliver(Object o) {
                view.IUserInfoView((payMerchant) o);
            }
        });
    }

    // 银行列表，失败时为空列表
    public void getSumBank() {
        data.getSumBankInfo(new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            void deliver(Object o) {
                // Null from a failure becomes a new empty list, so this callback never hands the
                // view a null list.
                view.ISumBankInfoView(o == null ? new ArrayList<SumBankBean>() : (ArrayList<SumBankBean>) o);
            }
        });
    }

    // 某银行在某城市的支行，失败时为空列表
    public void getBranchBank(String bankName, String cityName, String areaName) {
        data.getBranchBankInfo(new RegisterBean(bankName, cityName, areaName), new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            void deliver(Object o) {
                view.IBranchBankInfoView(o == null ? new ArrayList<SumBankBean>() : (ArrayList<SumBankBean>) o);
            }
        });
    }

    /** 把结果切回主线程 */
    private abstract class Listener implements OnDataLoadListener {
        abstract void deliver(Object o);

        @Override
        public void onLoadSuccess(final Object object) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(object);
                }
            });
        }

        @Override
        public void onLoadFailed(String error) {
            // Failure reuses the success path with null, so deliver runs exactly once either way
            // and the error text is dropped.
            onLoadSuccess(null);
        }
    }
}
