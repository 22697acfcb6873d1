/*
 * Shows a one-column list of sub-customer entries for a province, city and area chosen in
 * ChooseCityActivity2, fetched in a single request with no paging. onCreateView reads the fragment
 * arguments, attaches the adapter to dataList, registers for the "updataAddress1" broadcast and
 * loads with the current static selection, and each broadcast reloads with the new one. The JSON
 * response is parsed by hand: each element of data.subCodeList becomes a StoreBean whose full name
 * and bill number hold the sub-customer name and code. Tapping a row hands that code to
 * CardManageActivity.
 */
package com.midano.goldsteward.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.midano.goldsteward.App;
import com.midano.goldsteward.R;
import com.midano.goldsteward.bean.StoreBean;
import com.midano.goldsteward.home.view.GalleryActivity;
import com.midano.goldsteward.mine.CardManageActivity;
import com.midano.goldsteward.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment2 extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreateView; onResponse rebuilds it and then notifies the adapter,
     * so click positions index into this list.
     */
    private List<StoreBean> dataList;
    private Context context;
    private int type;
    /**
     * sub_title2 is forwarded to CardManageActivity and tongdaoId is sent as channelRouteNum.
     */
    private String sub_title2, tongdaoId;
    private OrderListAdapter adapter;
    /**
     * Index from the "position" argument, default 0; the no-data toast is shown only when it
     * equals ChooseCityActivity2.nowP.
     */
    private int position;
    /**
     * Reloads when the "updataAddress1" action arrives, preparing the selection the same way as
     * onCreateView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收自己需要的action
            String action = intent.getAction();
            if (action.equals("updataAddress1")) {//如果接收到的广播为自己需要的,说明点击了选择
                LogUtils.e("接收到广播" + action);
                // Province and city lose their 省 and 市 suffixes, but the area is sent as chosen,
                // with no suffix removal and no 全部 check.
                String chooseProvince = ChooseCityActivity2.chooseProvince.replace("省", "");
                String chooseCity = ChooseCityActivity2.chooseCity.replace("市", "");
                String chooseArea = ChooseCityActivity2.chooseArea;
                // Any city text containing 全部 (all) is sent empty, so the URL carries storeCity=
                // with no value.
                if (chooseCity.indexOf("全部") > -1) {
                    chooseCity = "";
                }
                // Percent-encodes each part for the query string; characters listed in the second
                // argument are left as they are.
                chooseProvince = Uri.encode(chooseProvince, ":/-![].,%?&=");
                chooseCity = Uri.encode(chooseCity, ":/-![].,%?&=");
                chooseArea = Uri.encode(chooseArea, ":/-![].,%?&=");
                getStoreList(chooseProvince, chooseCity, chooseArea, 1);
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, null);
        context = getActivity();
        // Without arguments, type and position stay 0 and sub_title2 and tongdaoId stay null, so
        // the URL then carries channelRouteNum=null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            sub_title2 = getArguments().getString("sub_title2");
            tongdaoId = getArguments().getString("tongdaoId");
            position = getArguments().getInt("position", 0);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_order_list_recyclerview);
        // A span count of 1 lays the rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        dataList = new ArrayList<>();
        adapter = new OrderListAdapter(context, dataList, type);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OrderListAdapter.ItemClickListener() {
            @Override
            public void onBtnClicked(View view, int position) {

            }

            @Override
            public void onItemClicked(View view, int position) {
                Intent merchantIntent = new Intent(getActivity(), CardManageActivity.class);
                merchantIntent.putExtra("merId", Integer.valueOf(GalleryActivity.merchantNo));
                merchantIntent.putExtra("type", 1);
                String channel_routenum = dataList.get(position).getChannel_routenum();
                // Every row passes its bill number, which onResponse filled with the
                // subCustomerCode.
                merchantIntent.putExtra("storeNum", dataList.get(position).getStorebill_num());
                merchantIntent.putExtra("sub_title2", sub_title2);
                // Started through the host activity with request code 1, so the result is
                // delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(merchantIntent, 1);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //触碰禁止刷新
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores touches while
                // mIsRefreshing is true; false lets them through.
                return mIsRefreshing;
            }
        });

        //    注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updataAddress1");
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        // The first load uses the selection already stored in ChooseCityActivity2, trimmed and
        // encoded as in the receiver.
        String chooseProvince = ChooseCityActivity2.chooseProvince.replace("省", "");
        String chooseCity = ChooseCityActivity2.chooseCity.replace("市", "");
        String chooseArea = ChooseCityActivity2.chooseArea;
        if (chooseCity.indexOf("全部") > -1) {
            chooseCity = "";
        }
        chooseProvince = Uri.encode(chooseProvince, ":/-![].,%?&=");
        chooseCity = Uri.encode(chooseCity, ":/-![].,%?&=");
        chooseArea = Uri.encode(chooseArea, ":/-![].,%?&=");
        getStoreList(chooseProvince, chooseCity, chooseArea, 1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    private boolean mIsRefreshing = false;

    /**
     * Loads the entries for one location; the URL has no page parameter, so nowPage only decides
     * whether the list is cleared before the request.
     */
    private void getStoreList(String chooseProvince, String chooseCity, String chooseArea, int nowPage) {
        if (nowPage == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        // Example: area "X", type 2 and tongdaoId "JF" end the URL with
        // storeArea=X&storeSort=2&channelRouteNum=JF.
        String url = "https://api.wallet.example/api/v1/paychannel/subCustomerCode?storeProvince=" + chooseProvince +
                "&storeCity=" + chooseCity + "&storeArea=" + chooseArea + "&storeSort=" + type + "&channelRouteNum=" + tongdaoId;
        LogUtils.e("url=" + url);
        // Volley delivers these callbacks on the main thread, so they can change dataList and the
        // adapter directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.e(response);
                try {
                    // Clears again on every response, so when loads overlap, the response that
                    // arrives last replaces the earlier rows instead of adding to them.
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when data is absent, and a JSON null comes
                    // back as the text "null", which the next check treats as no data.
                    String data = jsonObject.getString("data");
                    if (data != null && !"null".equals(data)) {
                        JSONObject data1 = new JSONObject(data);
                        // subCodeList is read as text and parsed again as an array; a missing key
                        // or a value that is not an array throws and ends in the catch.
                        JSONArray code = new JSONArray(data1.getString("subCodeList"));
                        // An empty array shows the "no data for this address, choose again" toast,
                        // but only in the fragment whose position matches.
                        if (code.length() <= 0) {
                            if (ChooseCityActivity2.nowP == position) {
                                Toast.makeText(context, "该地址无数据，请重新选择地址", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < code.length(); i++) {
                                StoreBean storeBean = new StoreBean();
                                JSONObject o = (JSONObject) code.get(i);
                                // Every element must carry mccCode, subCustomerName and
                                // subCustomerCode; a missing key throws JSONException and stops
                                // the loop, and the rows added so far are shown.
                                String mccCode = o.getString("mccCode");
                                String subCustomerName = o.getString("subCustomerName");
                                String subCustomerCode = o.getString("subCustomerCode");
                                // The name goes into the full store name and the code into the
                                // bill number, which onItemClicked sends as storeNum.
                                storeBean.setStore_fullName(subCustomerName);
                                storeBean.setStorebill_num(subCustomerCode);
                                dataList.add(storeBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing or null data value gives the same toast, under the same
                        // position check.
                        if (ChooseCityActivity2.nowP == position) {
                            LogUtils.e(position + "=111");
                            Toast.makeText(context, "该地址无数据，请重新选择地址", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure the adapter is refreshed, so the list shows whatever
                    // the response loop had added since the clear, or nothing.
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors leave the list empty, as the clear in getStoreList
                // left it.
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously on App's request queue, and getStoreList returns at
        // once.
        App.getRequestQueue().add(stringRequest);
    }
}
