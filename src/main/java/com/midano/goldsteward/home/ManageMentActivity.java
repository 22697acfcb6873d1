/*
 * Lists the logged-in merchant's transactions, one text row per transaction. onCreateView takes
 * the merchant from the host activity's loginInfo extra, binds rows to the list through adapter
 * and starts a TransTask. onHiddenChanged starts another TransTask each time the fragment is shown
 * again. TransTask posts the merchant id in the background, then on the main thread either
 * rebuilds rows from the reply or writes an error into the empty view.
 */
package com.midano.goldsteward.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midano.goldsteward.BaseFragment;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.TransBeans;
import com.midano.goldsteward.utils.HttpHelper;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * 交易：商户的交易记录（名称、金额、时间、状态）。
 */
public class ManageMentActivity extends BaseFragment {
    /**
     * Backing list of adapter; it is cleared and refilled only on a successful reply, so after a
     * failed reload the earlier rows stay listed.
     */
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;
    private LoginInfoBean merchant;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage, container, false);
        merchant = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        ListView list = (ListView) view.findViewById(R.id.list);
        empty = (TextView) view.findViewById(R.id.empty);
        // The empty view doubles as the status line: TransTask writes error messages or the
        // no-records text into it, and it shows only while rows is empty.
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Without a loginInfo extra no request is made and the list stays empty.
        if (merchant != null) {
            new TransTask().execute("" + merchant.getData().getMerchantId());
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && merchant != null) {
            new TransTask().execute("" + merchant.getData().getMerchantId());
        }
    }

    class TransTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return HttpHelper.postFile(UrlConfig.URI + "/api/v1/trans/list",
                    new FormBody.Builder().add("merchantNo", params[0]).build());
        }

        @Override
        protected void onPostExecute(String s) {
            TransBeans trans = null;
            try {
                trans = new Gson().fromJson(s, TransBeans.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure or a null result from Gson both end here with the network-error
            // text.
            if (trans == null) {
                empty.setText("网络错误,请稍后再试");
                return;
            }
            // A non-zero code or missing data shows the server's message instead of rows.
            if (trans.getCode() != 0 || trans.getData() == null) {
                empty.setText(trans.getMessage());
                return;
            }
            rows.clear();
            for (TransBeans.DataBean d : trans.getData()) {
                // Known trade states map to Chinese labels; any other value, including null, is
                // shown as it arrives.
                String state = "WAIT_FOR_PAY".equals(d.getTrade_state()) ? "待支付"
                        : "SUCCESS".equals(d.getTrade_state()) ? "支付成功"
                        : "FAIL".equals(d.getTrade_state()) ? "支付失败" : d.getTrade_state();
                rows.add(d.getGoods_name() + "　¥" + String.format("%.2f", d.getTrade_money())
                        + "\n" + d.getTrade_time() + "　" + state);
            }
            adapter.notifyDataSetChanged();
            // Set after filling, so the no-records text appears only when the reply held an empty
            // list.
            empty.setText("暂无交易记录");
        }
    }
}
