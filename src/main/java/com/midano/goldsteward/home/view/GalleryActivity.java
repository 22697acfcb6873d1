/*
 * Lets the merchant pick a pay channel for a given amount and then places the collection order.
 * onCreate reads merchantNo and money, fills the channel list through IGalleryDataImpl, and a tap
 * starts a city chooser for that channel with request code 1. When a chooser returns result code
 * 2222 with a card bean, placeOrder posts the order and, on code '00', opens RWebActivity on the
 * returned pay_url. tongdaoId carries the tapped channel's id from the tap to placeOrder.
 */
package com.midano.goldsteward.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.midano.goldsteward.App;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.R;
import com.midano.goldsteward.activity.ChooseCityActivity;
import com.midano.goldsteward.activity.ChooseCityActivity2;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.NewCardBean;
import com.midano.goldsteward.home.model.IGalleryData;
import com.midano.goldsteward.home.model.IGalleryDataImpl;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款通道: 选通道 → 选门店和银行卡(2222带回) → 下收款单, 打开支付页
 */
public class GalleryActivity extends BaseActivity {
    /** 当前收款的商户号, OrderListFragment 读它 */
    public static String merchantNo;
    /**
     * The amount text exactly as PayActivity passed it, e.g. '12.5'; it is shown and sent
     * unchanged and never parsed here.
     */
    private String money;
    /**
     * Id of the last tapped channel; placeOrder sends it, so a later tap replaces the channel of
     * the next order.
     */
    private String tongdaoId;
    /**
     * Backing data for adapter; each map holds one channel's fields as strings.
     */
    private List<Map<String, String>> channels = new ArrayList<>();
    private SimpleAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Written on every create, so the static holds the merchant of the latest GalleryActivity
        // even after this one finishes.
        merchantNo = getIntent().getStringExtra("merchantNo");
        money = getIntent().getStringExtra("money");
        ((TextView) findViewById(R.id.gallery_money)).setText("收款金额：" + money + "元");
        emptyTv = (TextView) findViewById(R.id.gallery_empty);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.gallery_list);
        // Each row shows name, sub_title and sub_title2 in the three item views, pairing the two
        // arrays by position.
        adapter = new SimpleAdapter(this, channels, R.layout.item_gallery,
                new String[]{"name", "sub_title", "sub_title2"},
                new int[]{R.id.item_gallery_name, R.id.item_gallery_sub_title, R.id.item_gallery_sub_title2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> channel = channels.get(position);
                tongdaoId = channel.get("id");
                // fromType arrives as text from the channel map and is parsed before the chooser
                // class is picked.
                int fromType = Integer.parseInt(channel.get("fromType"));
                // 通道要区县时(fromType 2)走 ChooseCityActivity2
                Intent intent = new Intent(GalleryActivity.this,
                        fromType == 2 ? ChooseCityActivity2.class : ChooseCityActivity.class);
                // The chooser gets the channel's bank list, id and fromType.
                intent.putExtra("sub_title2", channel.get("sub_title2"));
                intent.putExtra("tongdaoId", tongdaoId);
                intent.putExtra("fromType", fromType);
                startActivityForResult(intent, 1);
            }
        });
        Map<String, String> params = new HashMap<>();
        // The empty-string concatenation turns a missing extra into the text 'null' rather than
        // leaving the field out.
        params.put("merchantNo", "" + merchantNo);
        IGalleryData data = new IGalleryDataImpl();
        data.getGalleryData(params, new OnDataLoadListener() {
            @Override
            public void onLoadSuccess(Object object) {
                channels.clear();
                channels.addAll((List<Map<String, String>>) object);
                // The empty note shows only after a successful load with no channels; a failed
                // load leaves it as it was.
                emptyTv.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                T.showMessage(GalleryActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; any result 2222 with a bean extra places an order.
        if (resultCode == 2222 && data != null && data.getSerializableExtra("bean") != null) {
            placeOrder((NewCardBean.DataBean) data.getSerializableExtra("bean"));
        }
    }

    /** 下收款单, 成功后打开支付页 */
    private void placeOrder(final NewCardBean.DataBean card) {
        StringRequest request = new StringRequest(Request.Method.POST, UrlConfig.TYyljy, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Success here is the string code '00', unlike the numeric 0 the channel list
                    // uses.
                    if ("00".equals(object.optString("code"))) {
                        startActivity(new Intent(GalleryActivity.this, RWebActivity.class)
                                .putExtra("url", object.getString("pay_url"))
                                .putExtra("title", "快捷收款")
                                .putExtra("type", 1)
                                .putExtra("merchantNo", merchantNo));
                    } else {
                        T.showMessage(GalleryActivity.this, object.optString("msg"));
                    }
                } catch (JSONException e) {
                    T.showMessage(GalleryActivity.this, "数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                T.showMessage(GalleryActivity.this, "网络错误,请稍后再试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, from the tapped channel and the returned
                // card, e.g. merchantNo 'M1', amount '12.5', channel '3'.
                Map<String, String> params = new HashMap<>();
                params.put("merchantNo", "" + merchantNo);
                params.put("amount", money);
                params.put("card", card.getCardNo());
                params.put("storeNum", "" + card.getStoreNum());
                params.put("channel", "" + tongdaoId);
                return params;
            }
        };
        App.getRequestQueue().add(request);
    }
}
