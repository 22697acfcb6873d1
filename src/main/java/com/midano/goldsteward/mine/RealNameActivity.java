/*
 * Displays a read-only summary of submitted real-name details, with the status fixed to under
 * review, followed by one text row per attachment. All data comes from the launching Intent;
 * nothing is loaded or submitted here.
 */
package com.midano.goldsteward.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.payMerchant;

import java.util.List;

/**
 * 实名信息已提交：显示提交的内容与附件
 */
public class RealNameActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        findViewById(R.id.real_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // A missing extra is null, and string concatenation then shows the word "null" in the
        // summary.
        String name = intent.getStringExtra("name");
        String idCard = intent.getStringExtra("IdCard");
        String phone = intent.getStringExtra("phone");
        String cardNo = intent.getStringExtra("cardNo");
        ((TextView) findViewById(R.id.real_info)).setText("姓名：" + name + "\n身份证号：" + idCard
                + "\n预留手机：" + phone + "\n银行卡号：" + cardNo + "\n状态：审核中");
        LinearLayout attachments = (LinearLayout) findViewById(R.id.real_attachments);
        // Unchecked cast: the "list" extra must hold PayAttachmentsBean elements, or the loop
        // throws ClassCastException.
        List<payMerchant.DataBean.PayAttachmentsBean> list =
                (List<payMerchant.DataBean.PayAttachmentsBean>) intent.getSerializableExtra("list");
        // A missing or empty list gets one placeholder row and the method returns early.
        if (list == null || list.isEmpty()) {
            TextView tv = new TextView(this);
            tv.setText("暂无附件");
            attachments.addView(tv);
            return;
        }
        for (payMerchant.DataBean.PayAttachmentsBean a : list) {
            TextView tv = new TextView(this);
            tv.setText(a.getName() + "：" + a.getUrl());
            attachments.addView(tv);
        }
    }
}
