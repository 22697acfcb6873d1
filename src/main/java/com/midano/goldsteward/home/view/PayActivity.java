/*
 * Collects an amount and opens GalleryActivity with it and the logged-in merchant id. next first
 * checks that the text parses to a positive number and that the host activity carries a loginInfo
 * extra.
 */
package com.midano.goldsteward.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.midano.goldsteward.BaseFragment;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.utils.T;

/**
 * 收款: 输入金额, 然后选通道(GalleryActivity)
 */
public class PayActivity extends BaseFragment {
    private EditText moneyEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        moneyEt = (EditText) view.findViewById(R.id.pay_money);
        view.findViewById(R.id.pay_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next(v);
            }
        });
        return view;
    }

    private void next(View v) {
        String money = moneyEt.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            // Unparsable text counts as 0, so it falls into the same check as zero or negative
            // input.
            amount = 0;
        }
        if (amount <= 0) {
            // Empty input asks for an amount, while '0', '-5' or 'abc' say it must exceed 0.
            T.showMessage(getActivity(), money.isEmpty() ? "请输入收款金额" : "收款金额必须大于0");
            return;
        }
        LoginInfoBean info = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        if (info == null) {
            // Without loginInfo the check is handed to checkBean and nothing is opened.
            checkBean(v);
            return;
        }
        // The trimmed text is passed, not the parsed value, so '12.50' arrives as '12.50'.
        startActivity(new Intent(getActivity(), GalleryActivity.class)
                .putExtra("merchantNo", "" + info.getData().getMerchantId())
                .putExtra("money", money));
    }
}
