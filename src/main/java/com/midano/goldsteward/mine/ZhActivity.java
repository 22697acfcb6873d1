/*
 * Lists the branches of one bank in one city and area, and returns the tapped branch to the
 * caller. onCreate reads the bank code, city and area extras and asks BankPresenter for the
 * branches. The presenter answers on the main thread through IBranchBankInfoView, which builds the
 * list and its click handler. The other IBankInfoView callbacks are left empty.
 */
package com.midano.goldsteward.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.mine.presenter.BankPresenter;
import com.midano.goldsteward.mine.view.IBankInfoView;

import java.util.ArrayList;

/**
 * 选择所属支行：列出该银行在该城市的支行，选中后返回 OPEN_STLNO（联行号）与 name（支行名）
 */
public class ZhActivity extends BaseActivity implements IBankInfoView {
    private TextView empty;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zh);
        empty = (TextView) findViewById(R.id.zh_empty);
        listView = (ListView) findViewById(R.id.zh_list);
        findViewById(R.id.zh_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The BankCode extra is sent as the bankName parameter, and the area comes from the
        // "AeeaName" extra.
        new BankPresenter(this).getBranchBank(intent.getStringExtra("BankCode"),
                intent.getStringExtra("CityName"), intent.getStringExtra("AeeaName"));
    }

    @Override
    public void IBranchBankInfoView(final ArrayList<SumBankBean> branches) {
        // names is built in branch order, so a list position also indexes branches.
        ArrayList<String> names = new ArrayList<>();
        for (SumBankBean b : branches) {
            names.add(b.getBank_name());
        }
        // A failed load arrives here as an empty list, so a failure and a city with no branches
        // show the same message.
        empty.setText(branches.isEmpty() ? "该城市暂无此银行的支行" : "");
        // Each callback replaces any earlier adapter with a new one.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("OPEN_STLNO", branches.get(position).getBank_code());
                data.putExtra("name", branches.get(position).getBank_name());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> sumBankBeans) {
    }

    @Override
    public void ISubmitInfoBack(String backInfo) {
    }

    @Override
    public void IUserInfoView(payMerchant bean) {
    }
}
