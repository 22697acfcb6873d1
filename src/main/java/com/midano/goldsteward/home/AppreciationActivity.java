/*
 * Page inflated from its layout whose only behaviour is the back arrow, which finishes the
 * activity and returns to the caller.
 */
package com.midano.goldsteward.home;

import android.os.Bundle;
import android.view.View;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;

/**
 * 增值计划（入口已隐藏）：带标题的页面。
 */
public class AppreciationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciation);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
