/*
 * Shows a one-column list of stores for one province and city, fetched page by page from a server
 * endpoint and filtered by the fragment's type and channel id arguments. onCreateView reads the
 * arguments, attaches the adapter to dataList, registers for the "updataAddress0" broadcast and
 * makes the first request from the province and city held in ChooseCityActivity's static fields.
 * Each later broadcast re-reads those fields and reloads from page 1. getStoreList clears the list
 * on page 1 and appends the parsed rows on success, and tapping a row opens CardManageActivity for
 * that store.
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
import com.midano.goldsteward.bean.StoreListBean;
import com.midano.goldsteward.home.view.GalleryActivity;
import com.midano.goldsteward.mine.CardManageActivity;
import com.midano.goldsteward.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreateView; getStoreList adds to it and then calls
     * notifyDataSetChanged, so row indexes in the click listener refer to this list.
     */
    private List<StoreBean> dataList;
    private Context context;
    /**
     * Store sort from the arguments; it is sent as storeSort and also passed to the adapter.
     */
    private int type;
    /**
     * sub_title2 is forwarded to CardManageActivity and tongdaoId is sent as channelRouteNum.
     */
    private String sub_title2, tongdaoId;
    private int nowPage, allPage;
    private OrderListAdapter adapter;
    /**
     * Index from the "position" argument, default 0; the empty-result toast is shown only when it
     * equals ChooseCityActivity.nowP.
     */
    private int position;

    /**
     * Reloads from page 1 when the "updataAddress0" action arrives, preparing province and city
     * the same way as onCreateView.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收自己需要的action
            String action = intent.getAction();
            if (action.equals("updataAddress0")) {//如果接收到的广播为自己需要的,说明点击了选择
                LogUtils.e("接收到广播" + action);
                // Drops the province suffix 省 and the city suffix 市 from the chosen names before
                // they go into the query.
                String chooseProvince = ChooseCityActivity.chooseProvince.replace("省", "");
                String chooseCity = ChooseCityActivity.chooseCity.replace("市", "");
                // Any city text containing 全部 (all) is sent empty, so the URL carries storeCity=
                // with no value.
                if (chooseCity.indexOf("全部") > -1) {
                    chooseCity = "";
                }
                // Percent-encodes the names for the query string; characters listed in the second
                // argument are left as they are.
                chooseProvince = Uri.encode(chooseProvince, ":/-![].,%?&=");
                chooseCity = Uri.encode(chooseCity, ":/-![].,%?&=");
                getStoreList(chooseProvince, chooseCity, 1);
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
                // Rows whose channel route number is "JF" pass their store bill number as
                // storeNum; every other row passes its full store name.
                if ("JF".equals(channel_routenum)) {
                    merchantIntent.putExtra("storeNum", dataList.get(position).getStorebill_num());
                } else {
                    merchantIntent.putExtra("storeNum", dataList.get(position).getStore_fullName());
                }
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
        intentFilter.addAction("updataAddress0");
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        // The first load uses the selection already stored in ChooseCityActivity, trimmed and
        // encoded as in the receiver.
        String chooseProvince = ChooseCityActivity.chooseProvince.replace("省", "");
        String chooseCity = ChooseCityActivity.chooseCity.replace("市", "");
        if (chooseCity.indexOf("全部") > -1) {
            chooseCity = "";
        }
        chooseProvince = Uri.encode(chooseProvince, ":/-![].,%?&=");
        chooseCity = Uri.encode(chooseCity, ":/-![].,%?&=");
        getStoreList(chooseProvince, chooseCity, 1);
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
     * Requests one page of stores; page 1 clears the list first, so a new location replaces the
     * old rows instead of appending to them.
     */
    private void getStoreList(String chooseProvince, String chooseCity, int nowPage) {
        if (nowPage == 1) {
            dataList.clear();
            // Notifies at once so the old rows disappear before the response arrives.
            adapter.notifyDataSetChanged();
        }
        // Example: type 2, tongdaoId "JF" and page 1 end the URL with
        // storeSort=2&channelRouteNum=JF&pageNo=1.
        String url = "https://api.wallet.example/api/v1/paychannel/getChannelStore?storeProvince=" + chooseProvince +
                "&storeCity=" + chooseCity + "&storeSort=" + type + "&channelRouteNum=" + tongdaoId
                + "&pageNo=" + nowPage;
        LogUtils.e("url=" + url);
        // Volley delivers these callbacks on the main thread, so they can change dataList and the
        // adapter directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.e(response);
                // Gson maps the whole body to StoreListBean; an empty body yields null and the
                // list is left unchanged.
                StoreListBean storeListBean = new Gson().fromJson(response, StoreListBean.class);
                if (storeListBean != null) {
                    List<StoreBean> data = storeListBean.getData();
                    // A non-empty page is appended after the existing rows; an empty or missing
                    // data list adds nothing and shows the "no store data" toast only in the
                    // fragment whose position matches.
                    if (data != null && data.size() > 0) {
                        for (int i = 0, l = data.size(); i < l; i++) {
                            dataList.add(data.get(i));
                        }
                    } else {
                        if (ChooseCityActivity.nowP == position) {
                            Toast.makeText(context, "无店铺数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure the list keeps what getStoreList left, which is
                // empty when page 1 was requested.
                Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously on App's request queue, and getStoreList returns at
        // once.
        App.getRequestQueue().add(stringRequest);
    }
}
