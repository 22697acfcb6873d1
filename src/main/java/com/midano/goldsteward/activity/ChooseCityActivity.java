/*
 * Shows a screen where the user picks a province and city and browses category tabs loaded from a
 * server. On creation it reads the "sub_title2" and "tongdaoId" extras, then getLab fetches the
 * category list over Volley. Each category becomes an OrderListFragment carrying those extras, its
 * id as "type" and its index as "position", and the category's store_sort text becomes its tab
 * title. The picked names are kept in public static fields shared across instances and cleared
 * only in onDestroy, and each pick sends an "updataAddress0" broadcast. Any result that comes back
 * to this activity with data is passed on to its own caller under result code 2222, and the
 * activity then closes.
 */
package com.midano.goldsteward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.midano.goldsteward.App;
import com.midano.goldsteward.R;
import com.midano.goldsteward.bean.CategoryListBean;
import com.midano.goldsteward.entity.NewCardBean;
import com.midano.goldsteward.utils.AddressPickTask;
import com.midano.goldsteward.utils.LogUtils;
import com.midano.goldsteward.utils.T;
import com.midano.goldsteward.viewpageutils.MyPagerAdapter;
import com.midano.goldsteward.viewpageutils.ViewPagerTitle;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends AppCompatActivity implements View.OnClickListener{
    private ViewPagerTitle viewPagerTitle;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;
    private TextView cityTv,provinceTv;
    /**
     * Index of the last page selected in the pager, written by MyOnPageChangeListener. It is
     * static, so it holds the value from the most recent instance and is 0 only until the first
     * page change after the class loads.
     */
    public static int nowP=0;
    /**
     * Last picked province and city names. An empty value means nothing has been picked, which
     * makes onAddressPicker fall back to its default pair. These fields are static, so they
     * outlive an instance until onDestroy clears them.
     */
    public static String chooseProvince="";
    public static String chooseCity="";

    private String sub_title2;
    private  String tongdaoId;//通道id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_city);
        provinceTv=(TextView)findViewById(R.id.activity_choose_city_choose_province);
        cityTv=(TextView)findViewById(R.id.activity_choose_city_choose_city);
        findViewById(R.id.activity_choose_city_choose_btn).setOnClickListener(this);
        findViewById(R.id.image_return).setOnClickListener(this);

        FragmentManager fm=getSupportFragmentManager();
        // getLab's response fills this list and then hands it to the pager adapter, so the list
        // must exist before the request is sent.
        fragmentList=new  ArrayList<>();
        sub_title2 = getIntent().getStringExtra("sub_title2");
        tongdaoId=getIntent().getStringExtra("tongdaoId");
        // The request is asynchronous, so the pager has no adapter and no tabs until the response
        // arrives.
        getLab();
    }

    /**
     * 获取标题栏
     */
    private void  getLab(){
        String url="http://api.paychannel.example/api/v1/paychannel/getCategoryLists";
        StringRequest stringRequest  = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                CategoryListBean bean=  new Gson().fromJson(s,CategoryListBean.class);
                // Any state other than "ok", including a missing one, is treated as having no
                // data.
                if ("ok".equals(bean.getState())){
                    List<CategoryListBean.Data> dataList = bean.getData();
                    if (dataList!=null&&dataList.size()>0){
                        String[] strings=  new String[dataList.size()];
                        int l= dataList.size();
                        for (int i=0;i<l;i++){
                            OrderListFragment fragment1 = new OrderListFragment();
                            Bundle args = new Bundle();
                            args.putInt("type",dataList.get(i).getId());
                            args.putString("sub_title2",sub_title2);
                            args.putString("tongdaoId",tongdaoId);
                            // For a three-item response the fragments get positions 0, 1 and 2 in
                            // response order. Each one gets its own category id as "type" and the
                            // same two intent extras.
                            args.putInt("position",i);
                            fragment1.setArguments(args);
                            fragmentList.add(fragment1);
                            // The title is filled in the same loop as the fragment, so title i
                            // always belongs to fragment i.
                            strings[i]=dataList.get(i).getStore_sort();
                        }

                        // At this point fragmentList and strings have the same non-zero length,
                        // which the title bar and the adapter rely on to line up.
                        initFlexTitle(strings);
                    }else {
                        // A null or empty category list shows the no-data toast and builds no
                        // tabs.
                        Toast.makeText(ChooseCityActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ChooseCityActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request creates no tabs and says so.
                LogUtils.e("sdfsdf");
                Toast.makeText(ChooseCityActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
        App.getRequestQueue().add(stringRequest);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_choose_city_choose_btn:
              onAddressPicker();
                break;
            case R.id.image_return:
               finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent ends this screen, whatever its request and result codes. A null
        // Intent leaves the screen open.
        if (data!=null){
            LogUtils.e("resultCode="+resultCode);
            LogUtils.e("requestCode="+requestCode);
            NewCardBean.DataBean bean=(NewCardBean.DataBean)data.getSerializableExtra("bean");
            // Forwards the "bean" extra to this activity's caller under result code 2222. The
            // extra is null when the returned Intent lacks it.
            setResult(2222,new Intent().putExtra("bean",bean));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared selection makes the next opening of the picker start from the
        // default pair.
        chooseProvince="";
        chooseCity="";
    }

    /**
     * 标题的viewpage切换
     */
    private void initFlexTitle( String [] strings) {
        viewPagerTitle = (ViewPagerTitle) findViewById(R.id.pager_title);
        pager = (ViewPager) findViewById(R.id.view_pager);
        //viewpage 设置的数据，和标题的显示方式
        viewPagerTitle.initData(strings, pager, 0);
        final FragmentManager fm = getSupportFragmentManager();
        // The adapter is built from fragmentList as it stands after getLab's loop, in the same
        // order as the titles.
        pager.setAdapter(new FragmentPagerAdapter(fm, fragmentList));
        // The listener keeps nowP in step with the page the user lands on.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());


    }
    private void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        // Only province and city are offered because the county column is hidden, so
        // onAddressPicked does not use its county argument here.
        task.setHideCounty(true);
        // Both names must be non-empty to reuse the last pick. If either one is empty, a fixed
        // default province and city are passed instead.
        if (!"".equals(chooseProvince)&&!"".equals(chooseCity)){
            task.execute(chooseProvince, chooseCity);
        }else {
            task.execute("广东", "广州");
        }
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                T.showMessage(ChooseCityActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
               provinceTv.setText(province.getAreaName());
                cityTv.setText(city.getAreaName());
                // The shared static fields are updated before the broadcast is sent, so anything
                // reacting to "updataAddress0" reads the new names.
                chooseProvince= province.getAreaName();
                chooseCity=city.getAreaName();
                LogUtils.e(chooseProvince+chooseCity);
                ChooseCityActivity.this.sendBroadcast(new Intent("updataAddress0"));
            }

        });


    }

    /**
     * pager的切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {

            pager.setCurrentItem(arg0);
            nowP=arg0;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
