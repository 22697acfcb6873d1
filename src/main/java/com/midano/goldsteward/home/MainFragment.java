/*
 * Home screen that shows the signed-in user's name and level, an auto-advancing banner pager with
 * a dot indicator, a flipping strip of card groups, and a grid of entries that open web pages or
 * other screens. onCreateView binds the views, sends a signed banner request and a card request
 * through BannerPresenter, and may ask CheckPresenter for an app update. The presenters answer
 * through getBannerData, getBannerCardData and CheckUpdateBack. The login bean is read from the
 * host activity's intent, decides what almost every tap does, and is refreshed by IUserInfoView. A
 * repayment request runs on NameTask, and a downloaded update reaches the installer through
 * handler and installApk.
 */
package com.midano.goldsteward.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.midano.goldsteward.App;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.BaseFragment;
import com.midano.goldsteward.DownloadApk;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.friends.utils.ToastUtils;
import com.midano.goldsteward.home.model.BannerBean;
import com.midano.goldsteward.home.model.BannerCardBean;
import com.midano.goldsteward.home.model.ComplexViewMF;
import com.midano.goldsteward.home.presenter.BannerPresenter;
import com.midano.goldsteward.home.view.IBannerView;
import com.midano.goldsteward.mine.model.RateBean;
import com.midano.goldsteward.mine.presenter.BankPresenter;
import com.midano.goldsteward.mine.presenter.CheckPresenter;
import com.midano.goldsteward.mine.view.IBankInfoView;
import com.midano.goldsteward.mine.view.ICheckUpdateView;
import com.midano.goldsteward.myview.XCRoundRectImageView;
import com.midano.goldsteward.receiver.JGPush;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.AppUtils;
import com.midano.goldsteward.utils.EncryptionHelper;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.IntentUtils;
import com.midano.goldsteward.utils.Is;
import com.midano.goldsteward.utils.LogUtils;
import com.midano.goldsteward.utils.SignKit;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the callback target of the presenters and of the banner
 * and card adapters. Each of them is handed this instance, either at field initialisation or when
 * the pager and marquee are built.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, IBankInfoView, IBannerView, ICheckUpdateView, HomeVpAdapter.OnImageClick,ComplexViewMF.OnCardClick {
    private View view;
    private TextView name;
    private XCRoundRectImageView my_portrait;
    private TextView tv_level;
    private String[] levelName;
    private ViewPager viewpagerCard;
    /**
     * Reassigned on every onCreateView, so it points at the fragment whose view was created most
     * recently.
     */
    public static MainFragment instance;
    private BroadcastReceiver payecoPayBroadcastReceiver;
    private LinearLayout UpGrade;//升级
    private LinearLayout video_study, searcg_trans;//办卡学习.加油分期
    private ViewPager viewPage;
    private LinearLayout dotLayout; // 点的LinearLayout
    /**
     * Index of the one dot that is currently enabled. onPageSelected disables this dot and enables
     * the new one, so it starts at 0 to match the first dot that initData enables.
     */
    private int prePosition = 0;// 前一个切换的页面
    /**
     * Volatile because the banner auto-scroll thread reads it while onDestroy writes it on the
     * main thread. Once it is false, the loop ends after its current five-second sleep.
     */
    private volatile boolean isRunning = true;
    private List<ImageView> imageViews;
    /**
     * Caption for each banner page. The page index is taken modulo this array's length, so with
     * seven banners page 6 shows titles[1], "111".
     */
    private String[] titles = {"000", "111", "222", "333", "444"};

    private LinearLayout management;
    private LinearLayout user_money;

    private TextView tv;
    private TextView rollText;
    MarqueeView tvNotice;

    private LinearLayout profit_details;//办信用卡

    //电子类卡
    private LinearLayout pf_xyk_layout;
    private LinearLayout pa_xyk_layout;
    private LinearLayout sh_xyk_layout;
    private LinearLayout jt_xyk_layout;
    private LinearLayout xy_xyk_layout;

    private LinearLayout zs_xyk_layout;
    private LinearLayout ms_xyk_layout;
    private LinearLayout gd_xyk_layout;
    private LinearLayout gz_xyk_layout;
    private LinearLayout shanghushoukuan;
    private LinearLayout jingwaixiaofei;

    //贷款
    private LinearLayout pf_dk_layout;
    private LinearLayout pa_dk_layout;
    private LinearLayout fd_dk_layout;
    private LinearLayout xyk_dk;

    private RelativeLayout dxsxyk_layout;//多信商信用卡

    private ImageView zengzhi, daihuan;
    private ImageView jiedai;

    private RelativeLayout shengji;
    private RelativeLayout filv;

    private SpeechSynthesizer mTts;
    private Toast toast;

    /**
     * Built at field initialisation with this fragment as its view, so CheckUpdateBack receives
     * the update-check reply.
     */
    private CheckPresenter checkPresenter = new CheckPresenter(this);

    /**
     * Its replies arrive in getBannerData and getBannerCardData.
     */
    private BannerPresenter presenter = new BannerPresenter(this);

    /**
     * Sent as the "Level" extra to UpgradeActivity. It is set from the user's current level just
     * before that screen opens.
     */
    private int levelValue;//选择升级等级
    /**
     * 七个级别的等级头像
     */
    private int[] levelImg = {R.drawable.icon_jp, R.drawable.icon_zs,
            R.drawable.icon_zz, R.drawable.icon_dl, R.drawable.icon_hhr,
            R.drawable.icon_gd, R.drawable.icon_yys};

    private BankPresenter bankPresenter = new BankPresenter(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and then kept. When the view is created again, the same
        // tree is reused and the lookups and listener setup below simply run again on it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        }
        instance = this;
        // This is null when the activity was started without a "loginInfo" extra. onClick,
        // onResume and the phone check below all treat null as not signed in.
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo"); // 获取用户信息
        viewPage = view.findViewById(R.id.viewpager);  //轮播图
        rollText = view.findViewById(R.id.rollText);  //滚动字幕容器
        // The cached scrolling text in the "main" preferences appears at once. getBannerData
        // replaces it when a banner reply with code 0 arrives.
        String rollTextstr = getActivity().getSharedPreferences("main", Context.MODE_PRIVATE).getString("rollText", "");
        if (!rollTextstr.equals("")) {
            rollText.setText(rollTextstr);
        }
        viewpagerCard = (ViewPager) view.findViewById(R.id.viewpagerCard);    //卡片滚动显示容器
        tvNotice = (MarqueeView) view.findViewById(R.id.tv_notice);
        tv_level = (TextView) view.findViewById(R.id.tv_level);
        name = (TextView) view.findViewById(R.id.name);
        levelName = getActivity().getResources().getStringArray(R.array.name);  //根据级别修改名字显示
        my_portrait = (XCRoundRectImageView) view.findViewById(R.id.my_portrait);
        dotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
        UpGrade = (LinearLayout) view.findViewById(R.id.UpGrade); //升级按钮
        video_study = (LinearLayout) view.findViewById(R.id.video_study);   //办卡学习界面
        searcg_trans = (LinearLayout) view.findViewById(R.id.search_trans);  //加油分期
        profit_details = (LinearLayout) view.findViewById(R.id.profit_details);  // 办信用卡
        pf_xyk_layout = (LinearLayout) view.findViewById(R.id.pf_xyk_layout);
        pa_xyk_layout = (LinearLayout) view.findViewById(R.id.pa_xyk_layout);
        sh_xyk_layout = (LinearLayout) view.findViewById(R.id.sh_xyk_layout);
        jt_xyk_layout = (LinearLayout) view.findViewById(R.id.jt_xyk_layout);
        xy_xyk_layout = (LinearLayout) view.findViewById(R.id.xy_xyk_layout);
        shanghushoukuan = (LinearLayout) view.findViewById(R.id.shanghushoukuan);//商户收款
        jingwaixiaofei = (LinearLayout) view.findViewById(R.id.jingwaixiaofei);
        ms_xyk_layout = (LinearLayout) view.findViewById(R.id.ms_xyk_layout);
        gz_xyk_layout = (LinearLayout) view.findViewById(R.id.gz_xyk_layout);
        gd_xyk_layout = (LinearLayout) view.findViewById(R.id.gd_xyk_layout);
        zs_xyk_layout = (LinearLayout) view.findViewById(R.id.zs_xyk_layout);
        pf_dk_layout = (LinearLayout) view.findViewById(R.id.pf_dk_layout);
        pa_dk_layout = (LinearLayout) view.findViewById(R.id.pa_dk_layout);
        fd_dk_layout = (LinearLayout) view.findViewById(R.id.fd_dk_layout);
        dxsxyk_layout = (RelativeLayout) view.findViewById(R.id.dxsxyk_layout);
        dxsxyk_layout.setOnClickListener(this);
        zengzhi = (ImageView) view.findViewById(R.id.zengzhi);
        daihuan = (ImageView) view.findViewById(R.id.daihuan);
        jiedai = (ImageView) view.findViewById(R.id.jiedai);
        xyk_dk = (LinearLayout) view.findViewById(R.id.xyk_dk);
        shengji = (RelativeLayout) view.findViewById(R.id.sj_layout);
        filv = (RelativeLayout) view.findViewById(R.id.fl_layout);
        filv.setOnClickListener(this);
        shengji.setOnClickListener(this);
        daihuan.setOnClickListener(this);
        zengzhi.setOnClickListener(this);
        jiedai.setOnClickListener(this);
        video_study.setOnClickListener(this);
        shanghushoukuan.setOnClickListener(this);
        jingwaixiaofei.setOnClickListener(this);
        pf_xyk_layout.setOnClickListener(this);
        pa_xyk_layout.setOnClickListener(this);
        sh_xyk_layout.setOnClickListener(this);
        jt_xyk_layout.setOnClickListener(this);
        xy_xyk_layout.setOnClickListener(this);
        ms_xyk_layout.setOnClickListener(this);
        gz_xyk_layout.setOnClickListener(this);
        gd_xyk_layout.setOnClickListener(this);
        zs_xyk_layout.setOnClickListener(this);
        pf_dk_layout.setOnClickListener(this);
        pa_dk_layout.setOnClickListener(this);
        fd_dk_layout.setOnClickListener(this);
        management = (LinearLayout) view.findViewById(R.id.management);
        user_money = (LinearLayout) view.findViewById(R.id.user_money);  //我要贷款
        UpGrade.setOnClickListener(this);
        searcg_trans.setOnClickListener(this);
        profit_details.setOnClickListener(this);
        management.setOnClickListener(this);
        user_money.setOnClickListener(this);
        tv = (TextView) view.findViewById(R.id.tv);
        // This timestamp goes into the signed request below as the "timestamp" parameter.
        long transTyp = EncryptionHelper.getDate();
        PersonType personType = new PersonType(getActivity());
        String accessToken = personType.readMap().get("accessToken");
        String secretKey = personType.readMap().get("secretKey");
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", transTyp + "");
        params.put("type", "1");
        params.put("access_token", accessToken);
        //签名
        String sign = SignKit.signByMap(secretKey, params);
        params.put("sign", sign);
        // Both requests start here, and their replies come back asynchronously through the banner
        // callbacks.
        presenter.getBanner(params);  //轮播图信息
        presenter.getBannerCard();    //卡码片信息
        // Both branches hide the same three entries. They differ only in the upgrade row
        // sj_layout: for this fixed phone number its listener is removed, so tapping it does
        // nothing.
        if (bean != null && bean.getData().getPhone().equals("13800138000")) {
            xyk_dk.setVisibility(View.GONE);
            zengzhi.setVisibility(View.GONE);
            daihuan.setVisibility(View.GONE);
            shengji.setOnClickListener(null);
        } else {
            xyk_dk.setVisibility(View.GONE);
            zengzhi.setVisibility(View.GONE);
            daihuan.setVisibility(View.GONE);
            shengji.setOnClickListener(this);
        }
        // The update check runs only while WebViewActivity.isUp is false and
        // IntentUtils.typeUpdata is 1 or -1. Per the comment, -1 means first activation and 1
        // means not yet updated; both values take the same path, and any other value skips the
        // check.
        if (!WebViewActivity.isUp) {  //首页的版本更新在这里   查看是否是第一次激活更新 是否已更新  第一次为 -1  未更新为 1
            if (IntentUtils.typeUpdata == 1) {
                checkUP();
            } else if (IntentUtils.typeUpdata == -1) {
                checkUP();
            }
        } else {
            // The same view is returned whether or not the fragment is added; this branch only
            // ends the method early.
            if (!isAdded()) {
                return view;
            }
        }
        return view;
    }

    /**
     * 版本检查更新
     */
    private void checkUP() {
        LogUtils.e("检查更新");
        // When the fragment is detached, getActivity would be null, so the version lookup and the
        // request are skipped.
        if (isAdded()) {
            LogUtils.e("检查更新2");
            checkPresenter.getCheckUpdate(AppUtils.getVersionName(getActivity()), "Android");
        }
    }


    /**
     * 钱方支付 注册广播
     */
    private void registerPayecoPayBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.merchant.demo.broadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        getActivity().registerReceiver(payecoPayBroadcastReceiver, filter);

    }

    /**
     * 注销钱方支付广播
     */
    private void unRegisterPayecoPayBroadcastReceiver() {
        if (payecoPayBroadcastReceiver != null) {
            getActivity().unregisterReceiver(payecoPayBroadcastReceiver);
            payecoPayBroadcastReceiver = null;
        }
    }

    /**
     * 接收钱方支付
     */
    private void initPayecoPayBroadcastReceiver() {
        payecoPayBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!"com.merchant.demo.broadcast".equals(action)) {
                    Log.e("test", "接收到广播，但与注册的名称不一致[" + action + "]");
                    return;
                }
                String result = intent.getExtras().getString("upPay.Rsp");
                Log.i("test", "接收到广播内容：" + result);
                String notifyParams = result;
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String respString = null;
                        try {
                            JSONObject reqJsonParams = new JSONObject(notifyParams);
                            List<NameValuePair> reqParams = new ArrayList<NameValuePair>();


                            Iterator<String> keys = reqJsonParams.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = reqJsonParams.getString(key);
                                reqParams.add(new BasicNameValuePair(key, value));
                            }
                        } catch (JSONException e) {
                            Log.e("test", "解析处理失败！", e);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Log.e("test", "通知失败，通讯发生异常", e);
                            e.printStackTrace();
                        }

                        return respString;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (result == null) {
                            Log.e("test", "通知失败！");
                        } else {
                            Log.i("test", "响应数据：" + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                if (!json.has("RetMsg")) {
                                    Toast.makeText(getActivity(), "返回数据有误:"+result,
                                            Toast.LENGTH_LONG).show();
                                    Log.e("test", "返回数据有误:" + result);
                                } else {
                                    Toast.makeText(getActivity(), json.getString("RetMsg"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Log.e("test", "解析处理失败！", e);
                                e.printStackTrace();
                            }
                        }

                    }

                }.execute();
                Log.d("zanZQ", "onReceive: " + result);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the header picks up changes that IUserInfoView writes into
        // the bean. levelName is indexed the same way as levelImg and needs at least level
        // entries.
        if (bean != null) { //如果已登录 刷新数据
            LoginInfoBean.DataBean data = bean.getData();
            name.setText(data.getName());
            my_portrait.setImageResource(levelImg[data.getLevel() - 1]);
            tv_level.setText("等级:" + levelName[data.getLevel() - 1]);
            String phoneNumber = data.getPhone();
            Log.d("zanZQ", "onCreateView: " + phoneNumber);
            // The user data is copied into JGPush's static fields so the push receiver can read
            // it.
            JGPush.bean = bean;
            JGPush.name = data.getName();
            JGPush.phone = phoneNumber;
            // The push alias is the phone number, so pushes can target this user. Passing null in
            // the signed-out branch clears the alias.
            JPushInterface.setAlias(getActivity(), phoneNumber, null);  //设置别名 极光推送需要如果未登陆 将别名去除
        } else {
            JPushInterface.setAlias(getActivity(), null, null);  //清空别名
        }
    }

    /**
     * 初始化viewPager
     *
     * @param list
     */
    private void initVp(final ArrayList<BannerBean.DataBean> list) {
        // 初始化点  viewpage_item 一个点
        initData(list.size());
        HomeVpAdapter adapter = new HomeVpAdapter(getActivity(), list);
        viewPage.setAdapter(adapter);
        adapter.setOnUpgradeClick(this);
        viewPage.setOffscreenPageLimit(1);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is reduced modulo the banner count. With 3 banners, position 7
                // gives i = 1: caption titles[1] and dot 1 enabled.
                int i = position % list.size();
                // 改变文本
                MainFragment.this.tv.setText(titles[i % titles.length]);
                // 改变点
                MainFragment.this.dotLayout.getChildAt(prePosition).setEnabled(false);
                MainFragment.this.dotLayout.getChildAt(i).setEnabled(true);
                MainFragment.this.prePosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPage.setCurrentItem(0);
        // The loop posts the advance first and then sleeps, so the pager moves from page 0 to 1
        // right away and then one page every 5 seconds. setCurrentItem must run on the UI thread,
        // hence runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewPage.setCurrentItem(viewPage.getCurrentItem() + 1);
                        }
                    });
                    SystemClock.sleep(5000);
                }
            }
        }).start();

    }

    //初始化轮播图指示标签
    private void initData(int size) {
        imageViews = new ArrayList<>();
        // 初始化点
        for (int i = 0; i < size; i++) {
            View view = new View(getActivity());
            // The dots are 10 dp squares converted to pixels; at density 3 each is 30 px. The left
            // margin of 20 is used as raw pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            lp.leftMargin = 20;
            view.setLayoutParams(lp);
            // Every dot starts disabled; only the first is enabled after the loop, matching
            // prePosition 0.
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.dot_bg);
            dotLayout.addView(view);
        }
        // Requires size of at least 1. getBannerData only calls initVp with a non-empty list.
        dotLayout.getChildAt(0).setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the auto-scroll thread leave its loop.
        isRunning = false;
    }

    /**
     * 首页点击控制
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (bean == null) {  //如果未登陆点击控制
            // Taps made while signed out never reach the switch; checkBean receives the tapped
            // view instead.
            checkBean(v);  //用户登陆状态控制
        } else {  //已登陆状态
            switch (v.getId()) {
                case R.id.dxsxyk_layout:  //多信商信用卡控制
                    Toast.makeText(getActivity(), "此功能正在维护中", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.UpGrade: // 升级
                    // An audit state of 2 is required to open the upgrade screen. Any other state
                    // hands the tapped view to checkSMRZBean.
                    if (bean.getData().getAuditState() == 2) {
                        levelValue = bean.getData().getLevel();//默认为用户的等级
                        startActivity(new Intent(getActivity(), UpgradeActivity.class).putExtra("merchantNo", "" + bean.getData().getMerchantId()).putExtra("Level", levelValue)); //升级界面
                    } else {
                        checkSMRZBean(v);
                    }
                    break;
                case R.id.video_study: // 办卡学习
                    startActivity(new Intent(getActivity(), CardDoctorActivity.class).putExtra("loginInfo", bean));
                    break;
                case R.id.search_trans: // 加油分期
                    startActivity(new Intent(getActivity(), RWebActivity.class)
                            .putExtra("url", "http://portal.example:8080/app/qrmarketing/index.html")
                            .putExtra("title", "加油分期")
                            .putExtra("type", 2)
                    );
                    break;
                case R.id.profit_details: // 办信用卡
                    // The merchant id is appended to the page address, so merchant 42 ends the URL
                    // with "merchantId=42".
                    startActivity(new Intent(getActivity(), RWebActivity.class)
                            .putExtra("url", "http://api.example/wswd/manageCredit.html?merchantId=".concat("" + bean.getData().getMerchantId()))
                            .putExtra("title", "办信用卡")
                            .putExtra("type", 2)
                    );
                    break;
                case R.id.zengzhi: // 增值计划
                    startActivity(new Intent(getActivity(), AppreciationActivity.class));
                    break;
                case R.id.daihuan: // 信用卡代还
                    // Builds a form signed the same way as the banner request, but with the phone
                    // number in place of "type". NameTask posts the form and opens the page
                    // address it gets back.
                    FormBody.Builder builder = new FormBody.Builder();
                    long transTyp = EncryptionHelper.getDate();
                    PersonType personType = new PersonType(getActivity());
                    String accessToken = personType.readMap().get("accessToken");
                    String secretKey = personType.readMap().get("secretKey");
                    Map<String, String> params = new HashMap<>();
                    params.put("timestamp", transTyp + "");
                    params.put("phone", bean.getData().getPhone());
                    params.put("access_token", accessToken);
                    //签名
                    String sign = SignKit.signByMap(secretKey, params);
                    params.put("sign", sign);
                    // Every map entry, including sign, is copied into the form. HashMap iteration
                    // order is unspecified, so the field order in the body is not fixed.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.add(entry.getKey(), entry.getValue());
                    }
                    new NameTask().execute(builder.build());
                    break;
                case R.id.jiedai: // 薪在代主
                    Toast.makeText(getActivity(), "暂未开发...", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.jingwaixiaofei:
                    startActivity(new Intent(getActivity(), PromoteActivity.class)
                            .putExtra("loginInfo", bean));
                    break;
                case R.id.shanghushoukuan:
                    // The cast assumes the host is MainActivity. This switches to fragment 1 and
                    // moves the footer selection to match.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.replaceFragment(1);
                    activity.initFooter(1);
                    break;
                case R.id.management:
                    startActivity(new Intent(getActivity(), ZhanYeActivity.class).putExtra("bean", bean));
                    break;
                case R.id.sj_layout:
                    // This row is gated on audit state 2 like the upgrade entry, but approved
                    // users only get a maintenance notice.
                    if (bean.getData().getAuditState() == 2) {
                        Toast.makeText(getActivity(), "此功能正在维护中", Toast.LENGTH_SHORT).show();
                    } else {
                        checkSMRZBean(v);
                    }
                    break;
                case R.id.fl_layout: //电影投资
                    // Only approved users (audit state 2) open the movie page; others go through
                    // checkSMRZBean.
                    if (bean.getData().getAuditState() == 2) {
                        startActivity(new Intent(getActivity(), RWebActivity.class).putExtra("url", "http://portal.example/app/movie/index.html").putExtra("title", "电影投资").putExtra("type", 2));
                    } else {
                        checkSMRZBean(v);
                    }
                    break;
                // Each partner entry from here on opens WebViewActivity with a title from string
                // resources and a fixed page address. None of them is gated on audit state.
                case R.id.pf_xyk_layout: //浦发信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_pufa)).putExtra("url", "https://ecentre.spdbccc.com.cn/creditcard/indexActivity.htm?data=YOUR_ACTIVITY_ID"));
                    break;
                case R.id.pf_dk_layout: //浦发贷款  loan
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.dk_pufa)).putExtra("url", "http://partner.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D11%26s%3D"));
                    break;
                case R.id.pa_dk_layout: //平安贷款
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", getResources().getString(R.string.dk_pingan))
                            .putExtra("url", "http://partner.example/agree.html?g=%2Fpgan%2Fidai.html%3Fl%3D8%26s%3D"));
                    break;
                case R.id.fd_dk_layout: //飞贷
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.dk_feidai))
                            .putExtra("url", "http://partner.example/agree.html?g=%2Floan%2Fapply.html%3Fl%3D5%26s%3D"));

                    break;
                case R.id.ms_xyk_layout: //民生信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("title", getResources().getString(R.string.xyk_mingsheng))
                            .putExtra("url", "https://creditcard.cmbc.com.cn/online/mobile/index.aspx?tradeFrom=YOUR_TRADE_FROM&EnStr=YOUR_EN_STR&jg=YOUR_JG&jgEnStr=YOUR_JG_EN_STR"));
                    break;
                case R.id.gd_xyk_layout: //光大信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_guangda)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D8%26s%3D"));

                    break;
                case R.id.pa_xyk_layout: //平安信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_pingan)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D7%26s%3D"));

                    break;
                case R.id.sh_xyk_layout: //上海信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_shanghai)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D19%26s%3D"));
                    break;
                case R.id.zs_xyk_layout: //招商信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_zhaoshang)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D5%26s%3D"));
                    break;
                case R.id.jt_xyk_layout: //交通信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_jiaotong)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D2%26s%3D"));
                    break;
                case R.id.gz_xyk_layout: //广州信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_guangzhou)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D4%26s%3D"));
                    break;

                case R.id.xy_xyk_layout: //兴业信用卡
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", getResources().getString(R.string.xyk_xingye)).putExtra("url", "http://partner.example/agree.html?g=%2Fcredit%2Fapply.html%3Fcid%3D1%26s%3D"));
                    break;
                case R.id.user_money: // 我要贷款
                    String url = "http://api.example/wswd/manageCredit.html?merchantId=";
                    url.concat("" + bean.getData().getMerchantId());
                    // Opens the managePL page, not the manageCredit one, with the merchant id
                    // appended: merchant 42 gives "managePL.html?merchantId=42".
                    startActivity(new Intent(getActivity(), RWebActivity.class).putExtra("url", "http://api.example/wswd/managePL.html?merchantId=".concat("" + bean.getData().getMerchantId())).putExtra("title", "我要贷款").putExtra("type", 2));
                    break;
            }
        }
    }

    /**
     * 轮播图信息
     *
     * @param bannerBean
     */
    @Override
    public void getBannerData(BannerBean bannerBean) {
        // Only code 0 updates the screen. The pager is built only for a non-empty list, so
        // initData always has at least one dot to enable.
        if (bannerBean != null && bannerBean.getCode() == 0) {
            rollText.setText(bannerBean.getTest());  //滚动文字显示初始化
            ArrayList<BannerBean.DataBean> beanArrayList = bannerBean.getData();
            if (beanArrayList != null && beanArrayList.size() > 0) {        // 轮播图
                initVp(beanArrayList);
            }
        }
    }


    /**
     * 卡码片信息
     * @param bannerBean
     */
    @Override
    public void getBannerCardData(BannerCardBean bannerBean) {
        if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() != 0) {
        // getActivity is needed for the marquee factory, so a detached fragment returns before any
        // grouping.
        if (!isAdded())return;
            List<BannerCardBean.DataBean> data = bannerBean.getData();
            if (bannerBean.getCode() == 0 && data.size() > 0) {
                ArrayList<List<BannerCardBean.DataBean>> lists = new ArrayList<List<BannerCardBean.DataBean>>();
                ArrayList<BannerCardBean.DataBean> list = new ArrayList<>();
                // Groups the items in threes, and each group is one marquee frame. With 7 items, i
                // = 3 closes [0,1,2], i = 6 closes [3,4,5] and starts [6], and the last-index
                // check flushes [6], giving groups of 3, 3 and 1.
                for (int i = 0;i<data.size() ; i++) {   //每三个进行打包 作为滚动单元
                    if (i%3 !=0) {
                        list.add(data.get(i));
                    } else {
                        if(i==0){
                            list.add(data.get(i));
                        }else{
                            ArrayList<BannerCardBean.DataBean> list2 = new ArrayList<>();
                            list2.addAll(list);
                            lists.add(list2);
                            list = new ArrayList<>();
                            list.add(data.get(i));
                        }

                    }
                    // Flushes the open group on the last item. With exactly 3 items this is the
                    // only flush, producing a single group.
                    if(i==data.size()-1){
                        ArrayList<BannerCardBean.DataBean> list2 = new ArrayList<>();
                        list2.addAll(list);
                        lists.add(list2);
                    }
                }
                // The groups are stored back on the bean and read through getListdata for the
                // factory.
                bannerBean.setListdata(lists);

                MarqueeFactory<View, List<BannerCardBean.DataBean>> marqueeFactory5 = new ComplexViewMF(getActivity());
                ((ComplexViewMF) marqueeFactory5).setOnCardClick(this);
                marqueeFactory5.setData(bannerBean.getListdata());
                tvNotice.setAnimInAndOut(R.anim.top_in,R.anim.bottom_out);
                tvNotice.setMarqueeFactory(marqueeFactory5);
                // Each card group stays on screen for 5 seconds and enters and leaves with the
                // top-in and bottom-out animations.
                tvNotice.setInterval(5000);
                tvNotice.startFlipping();

            }
        }
    }

    /**
     * Posts a signed form to the repayment endpoint off the UI thread, then acts on the JSON reply
     * on the UI thread.
     */
    class NameTask extends AsyncTask<RequestBody,Void,String> {
        @Override
        protected String doInBackground(RequestBody... params) {
            // params[0] is the form built by the caller. postFile may return null, which
            // onPostExecute ignores.
            String body=HttpHelper.postFile("https://wallet.example/api/v1/merchant/repayment",params[0]);
            Log.e("tag","1-------------"+body);
            body =  body==null? null:body;
            return body;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs for every result, including null or empty, before any parsing.
            backgroundAlpha(1f);
            if (s != null && !s.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt returns 0 when "code" is absent, so such a reply takes the code 0
                    // branch.
                    int code = jsonObject.optInt("code");
                    String message;
                    // For code 30000 the text to show comes from "data" instead of "message". It
                    // is then shown by the final else branch.
                    if (code==30000){
                        message=jsonObject.optString("data");
                    }else{
                        message = jsonObject.optString("message");
                    }
                    if (code == -1) {
                        Toast.makeText(getActivity(), "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        // On success, "data" holds the page address opened in WebViewActivity.
                        String url = jsonObject.optString("data");
                        getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", url));
                    }else if (code>=10000&&code<20000){
                        ((BaseActivity)getActivity()).getCheckKEY();
                        Toast.makeText(getActivity(), "请稍后再试一次", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("权限回调" + resultCode);
        // 10086 is the request code used when opening the unknown-sources settings screen. On
        // return the install is tried again. If permission is still missing, installApk opens that
        // screen again.
        if (requestCode == 10086) {
            installApk();
        }
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment. what 1 shows progress from the "count" bundle entry, 2 starts the install, and 3
     * reports a failed download.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
                case 1:       // 正在下载情况
                    b = msg.getData();
                    String count = b.getString("count");
                    ToastUtils.showToast(getActivity(), "正在下载：" + count + "%");
                    break;
                case 2:  // 安装
                    LogUtils.e("安装");
                    installApk();
                    break;
                case 3:  // 下载失败
                    ToastUtils.showToast(getActivity(), "下载失败，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    };

    private void installApk() {
        // The install starts 500 ms after this call, on a Handler bound to the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                File file = new File(App.filepath + App.filename);
                // From API 26 the app needs permission to install packages; without it the
                // settings screen opens and the install waits for onActivityResult.
                if (Build.VERSION.SDK_INT >= 26) { //如果 API 级别 >= 26,那么进行应用安装权限的检查
                    boolean installAllowed = getActivity().getPackageManager().canRequestPackageInstalls();
                    if (!installAllowed) {  //如果没有未知应用安装权限，那么需要去打开允许安装应用的系统设置界面  然后  进行onActivityResult()回调
                        startInstallPermissionSettingActivity();
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= 24) {  //安装apk
                    if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                        // The authority must match the FileProvider declared in the manifest. The
                        // read grant lets the package installer open the content Uri.
                        Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.midano.goldsteward.fileprovider", file);//在AndroidManifest中的android:authorities值
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        startActivity(install);
                    }
                } else {
                    // Below API 24 the installer receives a plain file Uri.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(App.filepath + App.filename)), "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            }
        }, 500);
    }

    @Override
    public void CheckUpdateBack(String result) {
        LogUtils.e("检查更新返回了结果：" + result);
        // A null or empty reply is ignored without any message.
        if (result != null && !result.equals("")) {
            Log.d("zanZQ", "CheckUpdateBack: " + result);
            try {
                JSONObject object = new JSONObject(result);
                int nResul = object.getInt("code");
                // optJSONObject gives null when "data" is missing or not an object, which falls to
                // the no-update branch.
                JSONObject jsonObject = object.optJSONObject("data");
                if (nResul == 0 && jsonObject != null) {
                    LogUtils.e("提示更新");
                    // xyk_dk is handed to tipAppUpdate as its view argument together with the
                    // update data.
                    IntentUtils.tipAppUpdate(xyk_dk, getActivity(), jsonObject);
                } else {
                    LogUtils.e("提示不更新");
                    // getString throws if "sMessage" is missing. The catch below logs the error
                    // and shows no toast.
                    Toast.makeText(getActivity(), object.getString("sMessage"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e("解析报错" + Log.getStackTraceString(e));
            }
        }
    }

    //显示弹出对话框
    private static void showLoginOut(Context context, String string, String string1, String string2) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialogTheme);
        View layoutView = LayoutInflater.from(context).inflate(R.layout.tip_dailog_custom, null);
        mDialog.setContentView(layoutView);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        TextView text = (TextView) layoutView.findViewById(R.id.text);
        TextView bt_cancel = (TextView) layoutView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) layoutView.findViewById(R.id.bt_sure);
        bt_cancel.setVisibility(View.GONE);
        text.setText(string);
        bt_cancel.setText(string1);
        bt_sure.setText(string2);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                new Thread(new DownloadApk("https://wxz.myapp.com/16891/apk/7428EA99FA90C2C0D68E0DB8ECB44B88.apk?fsname=com.midano.goldsteward_1.7.6_21.apk&hsr=4d5s")).start();
            }
        });
    }

    // 跳转到设置-允许安装未知来源-页面
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Pairs with the 10086 check in onActivityResult.
        startActivityForResult(intent, 10086);
    }



    @Override
    public void getRateInfo(RateBean rateBean) {

    }








    @Override
    public void onClick(String info) {
        // Called from the banner adapter with a non-null string. "1" sends the same signed
        // repayment request as the daihuan entry, and any other non-empty value is opened as a
        // page address.
        if (!info.isEmpty()) {
            if(info.equals("1")){
                FormBody.Builder builder=new FormBody.Builder();
                long transTyp = EncryptionHelper.getDate();
                PersonType personType = new PersonType(getActivity());
                String accessToken = personType.readMap().get("accessToken");
                String secretKey = personType.readMap().get("secretKey");
                Map<String, String> params = new HashMap<>();
                params.put("timestamp", transTyp + "");
                // The signed-in bean is read here without a null check.
                params.put("phone", bean.getData().getPhone());
                params.put("access_token", accessToken);
                String sign = SignKit.signByMap(secretKey, params);
                params.put("sign", sign);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                new NameTask().execute(builder.build());
            }else{
                getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", info));
            }
        }
    }

    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> sumBankBeans) {

    }

    @Override
    public void IBranchBankInfoView(ArrayList<SumBankBean> sumBankBeans) {

    }

    @Override
    public void ISubmitInfoBack(String backInfo) {

    }

    /**
     * 滚动卡套消息
     * @param v
     */
    @Override
    public void onCardClick(String v) {
        // Only strings accepted by Is.isNoEmpty open a page.
        if (Is.isNoEmpty(v)) {
            //特判处理
            getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("url", v.concat("&merchantId=").concat("" + bean.getData().getMerchantId()) ));
        }
    }

    @Override
    public void IUserInfoView(payMerchant merchantBean) {
        Log.d("zanZQ", "IUserInfoView: 刷新");
        // The unbraced if covers the whole nested block, so nothing runs while the fragment is
        // detached.
        if (isAdded())
            if (merchantBean != null) {
                int code = merchantBean.getCode();
                if(code == 0) {
                    payMerchant.DataBean.PayMerchantBean payMerchant = merchantBean.getData().getPayMerchant();
                    // The audit state is always copied. Level, phone, id number, name, star count
                    // and credit are copied only when the state is 2.
                    bean.getData().setAuditState(payMerchant.getAuditState());
                    if (payMerchant.getAuditState() == 2) {
                        bean.getData().setLevel(payMerchant.getLevel());
                        bean.getData().setPhone(payMerchant.getPhone());
                        bean.getData().setIdCardNo(payMerchant.getIdCardNo());
                        bean.getData().setName(payMerchant.getAccountName()); //真实姓名替换
                        bean.getData().setStar(payMerchant.getStar());  //用户星数
                        bean.getData().setCredit(payMerchant.getCredit()); //额度信息
                    }
                    // The bean is saved even when the state is not 2, so the stored audit state
                    // always follows the server.
                    new PersonType(getActivity()).save(bean);
                    // A card-doctor value of 0 leads to the purchase screen with fixed extras:
                    // amount 177.0, level 0 and online top-up. Any other value opens
                    // CardDoctorActivity directly.
                    if(payMerchant.getCardDoctor() == 0){
                        Intent intent = new Intent(getActivity(), UpgradeSelectCardActivity.class);
                        intent.putExtra("money", 177.0);
                        intent.putExtra("type", "卡医生");
                        intent.putExtra("userName", "百信金管家");
                        intent.putExtra("level", 0);
                        intent.putExtra("rechargeType", "onlineTop");
                        intent.putExtra("merchantNo", "" + bean.getData().getMerchantId());
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(getActivity(), CardDoctorActivity.class).putExtra("loginInfo", bean));
                    }
                }else if(code < 20000 && code >= 10000){
                    ((BaseActivity) getActivity()).getCheckKEY();
                }
            }
    }


}
