/*
 * Launch screen that opens LoginActivity and finishes itself at once, so pressing back from the
 * login screen does not come back here.
 */
package com.midano.goldsteward;

import android.content.Intent;
import android.os.Bundle;

import com.midano.goldsteward.Other.view.LoginActivity;

// 启动页：进入登录
public class IndexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
