/*
 * Shows the name and phone of the merchant passed in the bean extra and opens VideoListActivity
 * from the video entry. Both clickable views route through the one onClick, which switches on the
 * view id.
 */
package com.midano.goldsteward.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;

/**
 * 展业：当前商户信息和视频学习入口。
 */
public class ZhanYeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhan_ye);
        LoginInfoBean bean = (LoginInfoBean) getIntent().getSerializableExtra("bean");
        // Without the extra the two fields keep their layout text.
        if (bean != null) {
            ((TextView) findViewById(R.id.zy_name)).setText(bean.getData().getName());
            ((TextView) findViewById(R.id.zy_phone)).setText(bean.getData().getPhone());
        }
        findViewById(R.id.left_return).setOnClickListener(this);
        findViewById(R.id.zy_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return:
                finish();
                break;
            case R.id.zy_video:
                startActivity(new Intent(this, VideoListActivity.class));
                break;
        }
    }
}
