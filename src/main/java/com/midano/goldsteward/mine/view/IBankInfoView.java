/*
 * Callbacks a bank screen implements; BankPresenter calls the list and merchant-info ones on the
 * main thread, with empty lists or null on failure.
 */
package com.midano.goldsteward.mine.view;

import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;

import java.util.ArrayList;

public interface IBankInfoView {
    void ISumBankInfoView(ArrayList<SumBankBean> sumBankBeans);

    void IBranchBankInfoView(ArrayList<SumBankBean> sumBankBeans);

    void ISubmitInfoBack(String backInfo);

    void IUserInfoView(payMerchant bean);
}
