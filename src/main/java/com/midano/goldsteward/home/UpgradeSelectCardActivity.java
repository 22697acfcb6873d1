/*
 * Shows an order summary built from the intent's extras and, on the submit tap, sends it through
 * MyTask to UrlConfig.newTYJK. A code-0 reply opens PayCodeActivity with the returned barCode and
 * amount; any other code is shown as a toast. The submit button is disabled while the request runs
 * and re-enabled in doResult.
 */
package com.midano.goldsteward.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.Response;
import com.midano.goldsteward.home.view.PayCodeActivity;
import com.midano.goldsteward.utils.MyTask;

import java.util.HashMap;

/**
 * Shows the order named by the extras (money, type, userName, level, rechargeType, merchantNo);
 * 确认支付 places it with the platform and opens the pay code it returns.
 */
public class UpgradeSelectCardActivity extends BaseActivity {

    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_select_card);
        final Intent intent = getIntent();
        // A missing money extra defaults to 0 and is shown as '0.00元'.
        final double money = intent.getDoubleExtra("money", 0);
        final String userName = intent.getStringExtra("userName");
        final String rechargeType = intent.getStringExtra("rechargeType");
        ((TextView) findViewById(R.id.order_type)).setText(intent.getStringExtra("type"));
        ((TextView) findViewById(R.id.order_name)).setText(userName);
        ((TextView) findViewById(R.id.order_money)).setText(String.format("%.2f元", money));
        // The rechargeType string array is indexed by position: 'onlineDown' picks entry 1, and
        // any other value or a missing extra picks entry 0.
        String[] ways = getResources().getStringArray(R.array.rechargeType);
        ((TextView) findViewById(R.id.order_way)).setText(ways["onlineDown".equals(rechargeType) ? 1 : 0]);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps until doResult runs, so one tap places one order.
                submit.setEnabled(false);
                HashMap<String, String> params = new HashMap<>();
                params.put("merchantNo", intent.getStringExtra("merchantNo"));
                // Money is sent with two decimals, e.g. 50 becomes '50.00'; a missing level extra
                // is sent as '0'.
                params.put("money", String.format("%.2f", money));
                params.put("level", "" + intent.getIntExtra("level", 0));
                params.put("rechargeType", rechargeType);
                new MyTask(UrlConfig.newTYJK) {
                    @Override
                    protected void doResult(Response t) {
                        submit.setEnabled(true);
                        if (t.code == 0) {
                            // An untyped JSON object in data arrives as Gson's LinkedTreeMap, so
                            // barCode and amount are read by key and cast to String.
                            LinkedTreeMap data = (LinkedTreeMap) t.data;
                            startActivity(new Intent(UpgradeSelectCardActivity.this, PayCodeActivity.class)
                                    .putExtra("url", (String) data.get("barCode"))
                                    .putExtra("title", getResources().getString(R.string.home_zfb))
                                    .putExtra("name", userName)
                                    .putExtra("money", (String) data.get("amount")));
                        } else {
                            // Code 30000 carries its text in data rather than message, so that is
                            // what the toast shows.
                            Toast.makeText(UpgradeSelectCardActivity.this,
                                    t.code == 30000 ? String.valueOf(t.data) : t.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(params);
            }
        });
    }
}
