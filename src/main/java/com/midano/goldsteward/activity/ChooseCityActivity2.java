/*
 * Shows the same province-and-city screen as ChooseCityActivity, but with a county level and
 * categories fetched from the getYplCategoryLists endpoint. It clears its static province, city
 * and area selection both on creation and on destruction. On creation it also reads the
 * "sub_title2", "tongdaoId" and "fromType" extras. Each fetched category becomes an
 * OrderListFragment2 tab titled by its store_sort text and given the category id, both extras and
 * its index. Each pick updates the two labels and the static fields and sends an "updataAddress1"
 * broadcast. A result that comes back with data is forwarded to the caller under result code 2222,
 * and the screen then closes.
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

public class ChooseCityActivity2 extends AppCompatActivity implements View.OnClickListener{
    private ViewPagerTitle viewPagerTitle;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;
    private TextView cityTv,provinceTv;
    /**
     * Index of the last selected page, set by this class's own MyOnPageChangeListener and separate
     * from ChooseCityActivity.nowP.
     */
    public static int nowP=0;

    public static String chooseProvince="";
    public static String chooseCity="";
    /**
     * County name from the last pick. It is empty when nothing has been picked or when the picker
     * returned no county.
     */
    public static String chooseArea="";
    private String sub_title2;
    private  String tongdaoId;//通道id
    private TextView typeTv;
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_city);
        // Resetting the selection here, and not only in onDestroy, means each new instance opens
        // the picker at the default triple even if an earlier instance's values were left behind.
        chooseProvince="";
        chooseCity="";
        chooseArea="";
        provinceTv=(TextView)findViewById(R.id.activity_choose_city_choose_province);
        cityTv=(TextView)findViewById(R.id.activity_choose_city_choose_city);
        typeTv=(TextView) findViewById(R.id.type_tv);
        findViewById(R.id.activity_choose_city_choose_btn).setOnClickListener(this);
        findViewById(R.id.image_return).setOnClickListener(this);
        FragmentManager fm=getSupportFragmentManager();
        fragmentList=new  ArrayList<>();
        sub_title2 = getIntent().getStringExtra("sub_title2");
        tongdaoId=getIntent().getStringExtra("tongdaoId");
        // Defaults to 0 when the caller sends no "fromType" extra.
        fromType=getIntent().getIntExtra("fromType",0);
        getLab();
    }
    /**
     * 获取标题栏
     */
    private void  getLab(){
        String url="http://api.paychannel.example/api/v1/paychannel/getYplCategoryLists";
        StringRequest stringRequest  = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                // Logs the raw response body before it is parsed.
                LogUtils.e("s="+s);
                CategoryListBean bean=  new Gson().fromJson(s,CategoryListBean.class);

                // Only the state "ok" counts as success; any other state, or a missing one, shows
                // the no-data toast.
                if ("ok".equals(bean.getState())){
                    List<CategoryListBean.Data> dataList = bean.getData();
                    if (dataList!=null&&dataList.size()>0){
                        String[] strings=  new String[dataList.size()];
                        int l= dataList.size();
                        for (int i=0;i<l;i++){
                            OrderListFragment2 fragment1 = new OrderListFragment2();
                            Bundle args = new Bundle();
                            // The fragments are OrderListFragment2 rather than OrderListFragment,
                            // each with its category id and its tab index. For example, the third
                            // category gets position 2.
                            args.putInt("type",dataList.get(i).getId());
                            args.putString("sub_title2",sub_title2);
                            args.putString("tongdaoId",tongdaoId);
                            args.putInt("position",i);
                            fragment1.setArguments(args);
                            fragmentList.add(fragment1);
                            strings[i]=dataList.get(i).getStore_sort();
                        }

                        // Reached only with at least one category, so the title bar and the
                        // adapter both receive matching non-empty lists.
                        initFlexTitle(strings);
                    }else {
                        Toast.makeText(ChooseCityActivity2.this,"没有数据",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ChooseCityActivity2.this,"没有数据",Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // Failures leave the screen without tabs and say so.
                LogUtils.e("sdfsdf");
                Toast.makeText(ChooseCityActivity2.this, "获取数据失败", Toast.LENGTH_SHORT).show();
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
        // Any non-null returned Intent closes this screen, regardless of its request or result
        // code.
        if (data!=null){
            LogUtils.e("resultCode="+resultCode);
            LogUtils.e("requestCode="+requestCode);
            NewCardBean.DataBean bean=(NewCardBean.DataBean)data.getSerializableExtra("bean");
            // Passes the "bean" extra unchanged to whoever started this activity, under result
            // code 2222.
            setResult(2222,new Intent().putExtra("bean",bean));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three names are cleared so that state from this instance does not carry into the
        // next one.
        chooseProvince="";
        chooseCity="";
        chooseArea="";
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
        // The pager pages come from fragmentList in the same order as the titles given to
        // viewPagerTitle.
        pager.setAdapter(new FragmentPagerAdapter(fm, fragmentList));
        pager.setOnPageChangeListener(new MyOnPageChangeListener());


    }
    private void onAddressPicker() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        // Unlike ChooseCityActivity, the county column is shown, so the pick includes an area.
        task.setHideCounty(false);
        LogUtils.e(chooseProvince+","+chooseCity+","+chooseArea);
        // The last pick is reused only when all three names are non-empty. Otherwise a fixed
        // default province, city and county are passed.
        if (!"".equals(chooseProvince)&&!"".equals(chooseCity)&&!"".equals(chooseArea)){
            task.execute(chooseProvince, chooseCity,chooseArea);
        }else {
            task.execute("广东", "广州","荔湾");
        }
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                T.showMessage(ChooseCityActivity2.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
               provinceTv.setText(province.getAreaName());
                cityTv.setText(city.getAreaName());
                chooseProvince= province.getAreaName();
                chooseCity=city.getAreaName();
                // A null county is stored as an empty area. This makes the next onAddressPicker
                // call fall back to the defaults, because its check needs all three names.
                if (county==null){
                    chooseArea="";
                }else {
                    // The area is read with getName, while province and city use getAreaName.
                    chooseArea=county.getName();
                }
                LogUtils.e(chooseProvince+chooseCity+chooseArea);
                // The broadcast is sent after the static fields are updated, so its receivers see
                // the new selection.
                ChooseCityActivity2.this.sendBroadcast(new Intent("updataAddress1"));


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
            // Records the selected page index in the shared static field.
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
