/*
 * Shows the membership grades as a list and sends a tapped grade into a recharge flow or to the
 * share page. onCreate reads merchantNo and Level from the intent, builds GradeBean rows from
 * string resources in initdata, and binds them in initVp. UpgradeInfo can rebuild the rows from
 * server MemberInfoBean data instead. onClick is called back by VpAdapter; it stores selectgrade
 * and starts UpgradeSelectCardActivity with an amount from R.array.money. The getWXInfo,
 * getZFBInfo and getKJInfo callbacks parse order replies and open a pay-code or web screen.
 * onResume re-fetches user info on every resume after the first, so the level and the rows
 * refresh.
 */
package com.midano.goldsteward.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.home.model.MemberInfoBean;
import com.midano.goldsteward.home.model.VpAdapter;
import com.midano.goldsteward.home.presenter.MainFgPresenter;
import com.midano.goldsteward.home.presenter.UpgradePresenter;
import com.midano.goldsteward.home.view.IMainFgView;
import com.midano.goldsteward.home.view.IUpgradeView;
import com.midano.goldsteward.home.view.PayCodeActivity;
import com.midano.goldsteward.mine.model.GradeBean;
import com.midano.goldsteward.mine.presenter.BankPresenter;
import com.midano.goldsteward.mine.view.IBankInfoView;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters and as the adapter's click listener. The bank-list and
 * submit callbacks of IBankInfoView do nothing here; only IUserInfoView is used.
 */
public class UpgradeActivity extends BaseActivity implements IUpgradeView,IBankInfoView,IMainFgView, VpAdapter.OnUpgradeClick {

    private ListView viewpager;
    private LinearLayout dotLayout;
    private List<ImageView> imageViews;
    private VpAdapter adapter;
    private List<GradeBean> list;
    private int prePosition = 1;
    private String[] stringArray;
    private PercentRelativeLayout left_return;
    private TextView left_title;
    private TextView tv;
    /**
     * Indexed by the row index i in both row builders. Both loops stop at i < 5, so they read only
     * the first five icons.
     */
    private int[] icon=new int[]{R.drawable.icon_jp,R.drawable.icon_zs,R.drawable.icon_zz,
            R.drawable.icon_dl,R.drawable.icon_hhr,R.drawable.icon_gd, R.drawable.icon_yys};
    /**
     * Each presenter is given this activity as its view, so its results come back through the
     * interface methods below.
     */
    private UpgradePresenter presenter = new UpgradePresenter(this);
    private MainFgPresenter mainFgPresenter = new MainFgPresenter(this);
    private int level;
    /**
     * Stays -1 until a row is tapped. The order callbacks compare it with 3, 4 and 6 to decide
     * whether to show the checkBean popup or to parse the reply.
     */
    private int selectgrade=-1;
    /**
     * Set only by initData. getZFBInfo indexes it with selectgrade - 1, so that lookup depends on
     * UpgradeInfo having succeeded first.
     */
    private ArrayList<MemberInfoBean.DataBean.RecomMemberLevelBean> dataLists;
    /**
     * Nothing in this class reassigns it, so getWXInfo takes its "A0" branch and uses the home_zfb
     * title.
     */
    private String type="A0";
    private String merchantNo;
    /**
     * The first onResume comes straight after onCreate and skips the user-info fetch; the flag
     * then turns true so later resumes refresh.
     */
    private boolean isFirst=false;
    private BankPresenter bankPresenter = new BankPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        viewpager = (ListView) findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_title = (TextView) findViewById(R.id.left_title);
        left_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="http://api.wallet.example/share/guide.html";
                startActivity(new Intent(UpgradeActivity.this,RWebActivity.class)
                        .putExtra("type",3)
                        .putExtra("title",getResources().getString(R.string.ylms))
                        .putExtra("url",url));
            }
        });
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv = (TextView) findViewById(R.id.tv);
        merchantNo = getIntent().getStringExtra("merchantNo");
        // Defaults to 0 when the extra is absent. It is passed into every GradeBean so each row
        // can be compared with the member's current level.
        level = getIntent().getIntExtra("Level",0);
        // initdata must run before initVp, because initVp hands the list to the adapter.
        initdata();
        initVp();

    }
    /**
     * Builds five rows from resources alone; the grade value of each row is its index i. The name,
     * text and text2 arrays each need at least five entries, or the array access throws.
     */
    private void initdata() {
        list = new ArrayList<>();
        stringArray = getResources().getStringArray(R.array.name);
        String[] array = getResources().getStringArray(R.array.text);
        String[] array2 = getResources().getStringArray(R.array.text2);
        for (int i = 0; i < 5; i++) {
           GradeBean bean ;
            String s = array[i];
            String s2 = array2[i];
            String s3 = stringArray[i];
            if(i==0||i==1||i==2){
                // Row 0 is the only row flagged true, with a label that needs no recharge and type
                // 1. Rows 1 and 2 get the upgrade label and type 2.
                if(i==0) {
                    bean = new GradeBean(s3, icon[i], true, s, "无需充值", i, level,1,s2);
                }else{
                    bean = new GradeBean(s3, icon[i], false, s, "我要升级", i, level,2,s2);
                }
            }else if(i==4||i==5||i==6){
                bean = new GradeBean(s3, icon[i], false, s, "在线咨询客服", i, level,2,s2);
            }else {
                bean = new GradeBean(s3, icon[i], false, s, "我要升级", i, level,2,s2);

            }
                list.add(bean);
        }
    }
    /**
     * Rebuilds the rows from server data: names, grade values and level types come from dataLists,
     * and the text templates are filled in. The server list must hold at least five entries, or
     * get(i) throws.
     */
    private void initData(MemberInfoBean bean2) {
        this.list = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.text);
        String[] array2 = getResources().getStringArray(R.array.text2);
        dataLists = bean2.getDataBean().getList();

        for (int i = 0; i < 5; i++) {
            MemberInfoBean.DataBean.RecomMemberLevelBean bean = dataLists.get(i);
            GradeBean gradeBean ;
            String s = array[i];
            String s2 = array2[i];
            // String.replace swaps every occurrence of the letter, so any "a" in the template
            // becomes the level standard.
            s2 = s2.replace("a",bean.getLevelStandard()+"");
            // Rates are scaled by 100000 and printed as doubles; for example, a rate of 0.25
            // becomes "25000.0".
            s = s.replace("b",bean.getRateZ0()*100000.0+"").replace("c",bean.getRateK0()*100000.0+"");
            // Any row whose level type is 1 is flagged true with the no-upgrade label, whatever
            // its position.
            if(bean.getLevelType()==1){
                if(i==0) {
                    gradeBean = new GradeBean(bean.getName(), icon[i], true, s, "无需升级", bean.getLevelValue(), level,bean.getLevelType(),s2);
                }else{
                    gradeBean = new GradeBean(bean.getName(), icon[i], true, s, "无需升级", bean.getLevelValue(), level,bean.getLevelType(),s2);
                }
            }else if(i==5) {
                gradeBean = new GradeBean(bean.getName(), icon[i], false, s, "在线咨询客服", bean.getLevelValue(), level,bean.getLevelType(),s2);
            }else{
                // All other rows get the upgrade label and keep their server level type.
                gradeBean = new GradeBean(bean.getName(), icon[i], false, s, "我要升级", bean.getLevelValue(), level,bean.getLevelType(),s2);
            }
            list.add(gradeBean);
        }
    }

    /**
     * Creates one ImageView and one 10dp dot per row, with a 20px left margin, all disabled. It
     * then enables the dot at index 1, so it needs at least two rows.
     */
    private void initData2() {
        imageViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(image);

            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            params.leftMargin = 20;
            dot.setLayoutParams(params);
            dot.setEnabled(false);
            dot.setBackgroundResource(R.drawable.dot_bg);
            dotLayout.addView(dot);
        }
        dotLayout.getChildAt(1).setEnabled(true);
    }

    private void initVp() {
        // A fresh adapter on each call makes the ListView show whatever list holds now. This is
        // how UpgradeInfo and IUserInfoView refresh the rows.
        adapter = new VpAdapter(this, list);
        adapter.setOnUpgradeClick(this);
        viewpager.setAdapter(adapter);
        int item = level-1;
    }
    @Override
    public void UpgradeInfo(MemberInfoBean bean) {
        // The list is rebuilt only when the result flag is 1; otherwise the resource-built rows
        // stay.
        if(bean!=null&&bean.getnResul()==1){
            initData(bean);
            initVp();
        }
    }
    /**
     * Has the (View) signature Android needs for a layout onClick handler.
     */
    public void image_return(View v) {
        finish();
    }

    /**
     * Opens the profit-model page in RWebActivity with type 3, as the title click in onCreate
     * does.
     */
    public void ProfitModel(View v) {
        startActivity(new Intent(this, RWebActivity.class)
                .putExtra("url","http://profit.example/ylms.html")
                .putExtra("title",getResources().getString(R.string.ylms))
                .putExtra("type",3));
    }
    @Override
    public void getWXInfo(String wxInfo) {
        Log.d("zanZQ", "getWXInfo: "+wxInfo);
        // An empty reply is treated as success only for grade 6, which shows the checkBean popup;
        // any other grade gets the failure toast.
        if (wxInfo == null || wxInfo.equals("")) {
            if(selectgrade==6){
                checkBean();
            }else {
                Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For grades 3 and 4, any non-empty reply shows the popup without being parsed.
            if(selectgrade==4||selectgrade==3){
                checkBean();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(wxInfo);
                    // Unlike the other two callbacks, this reply carries an integer code, where 0
                    // means success. The bar code and amount are read from its nested data object.
                    int code = jsonObject.getInt("code");

                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(type.equals("A0")) {
                            startActivity(new Intent(this, PayCodeActivity.class)
                                    .putExtra("url", data.getString("barCode"))
                                    .putExtra("title", this.getResources().getString(R.string.home_zfb))
                                    .putExtra("name", "示例钱包")
                                    .putExtra("money", data.getString("amount")+""));
                        }else {
                            startActivity(new Intent(this, PayCodeActivity.class)
                                    .putExtra("url", data.getString("barCode"))
                                    .putExtra("title", this.getResources().getString(R.string.home_wx))
                                    .putExtra("name", "示例钱包")
                                    .putExtra("money", data.getString("amount")+""));
                        }
                        Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // getString throws if "msg" is missing. That lands in the catch below,
                        // which shows the generic failure toast.
                        String msg = jsonObject.getString("msg");
                        if (msg != null && !msg.equals("")) {
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void getZFBInfo(String zfbInfo) {
        Log.d("zanZQ", "getZFBInfo: "+zfbInfo);
        // Unlike getWXInfo, an empty reply here always fails, even for grade 6.
        if (zfbInfo == null || zfbInfo.equals("")) {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            if(selectgrade==4||selectgrade==3){
                checkBean();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(zfbInfo);
                    // Success is the string code "00". The pay URL sits at the top level of the
                    // reply, not under data.
                    String code = jsonObject.getString("code");
                    if (code.equals("00")) {
                        Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, PayCodeActivity.class)
                                .putExtra("url", jsonObject.getString("pay_url"))
                                .putExtra("title", this.getResources().getString(R.string.home_zfb))
                                .putExtra("name", "示例钱包")
                                .putExtra("money", dataLists.get(selectgrade - 1).getLevelStandard()+""));
                    } else {
                        String msg = jsonObject.getString("msg");
                        String msg2;
                        if (msg != null && !msg.equals("")) {
                            msg2 = msg;
                        } else {
                            msg2 = "下单失败！";
                        }
                        Toast.makeText(this, msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getKJInfo(String kjInfo) {
        Log.d("zanZQ", "getKJInfo: "+kjInfo);
        if (kjInfo == null || kjInfo.equals("")) {
            Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
        } else {
            if(selectgrade==4||selectgrade==3){
                checkBean();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(kjInfo);
                    String code = jsonObject.getString("code");
                    if (code.equals("00")) {
                        Toast.makeText(this, "下单成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, RWebActivity.class)
                                .putExtra("url",jsonObject.getString("pay_url"))
                                .putExtra("title",this.getResources().getString(R.string.home_kj))
                                .putExtra("type",1));
                    } else {
                        String msg = jsonObject.getString("msg");
                        String msg2;
                        if (msg != null && !msg.equals("")) {
                            msg2 = msg;
                        } else {
                            msg2 = "下单失败！";
                        }
                        Toast.makeText(this, msg2, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "下单失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The IBankInfoView callbacks below are required by the interface and are left empty.
     */
    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> sumBankBeans) {

    }

    @Override
    public void IBranchBankInfoView(ArrayList<SumBankBean> sumBankBeans) {

    }

    @Override
    public void ISubmitInfoBack(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only warns; the refresh below still runs without a connection.
        if(!NetUtil.isConnectionNet(this)){
            Toast.makeText(this, "当前无网络连接", Toast.LENGTH_SHORT).show();
        }

        // Refresh the member level when returning to this screen
        if(isFirst) {
            // Credentials are read from the map that PersonType stores and passed to
            // BankPresenter.getUserInfo; the reply arrives in IUserInfoView.
            String secretKey = new PersonType(this).readMap().get("secretKey");
            String accessToken = new PersonType(this).readMap().get("accessToken");
            bankPresenter.getUserInfo(secretKey,accessToken);
        }
        isFirst=true;
    }

    @Override
    public void IUserInfoView(payMerchant bean) {
        // Code 0 takes the new level and rebuilds the rows from resources (initdata), not from
        // server level data. Codes 10000 to 19999 call getCheckKEY. Any other code, or a null
        // bean, leaves the screen unchanged.
        if (bean!=null){
            int code = bean.getCode();
            if(code==0) {
                level = bean.getData().getPayMerchant().getLevel();
                initdata();
                initVp();
            }else if(code<20000&&code>=10000) {
                getCheckKEY();
            }
        }
    }

    @Override
    public void onClick(int position) {
        selectgrade = position;
        final int[] money = getResources().getIntArray(R.array.money);
        // The amount sent on comes from R.array.money, not from the server level data. So position
        // must index into that array; -1 (share) has no amount.
        final int levelStandard = position < 0 ? 0 : money[position];
        if (selectgrade < 4) {
            // The share page opens only when the phone stored under "name" in the "main"
            // preferences is not empty, "0" or "null". Otherwise the tap does nothing.
            if(selectgrade==-1) {
                SharedPreferences sp = getSharedPreferences("main", Context.MODE_PRIVATE);
                String phone = sp.getString("name", "");
                String url="http://api.wallet.example/share/share.html?phone="+phone;
                if(phone==null||phone.equals("")||phone.equals("0")||phone.equals("null")){

                }else {
                    startActivity(new Intent(UpgradeActivity.this, RWebActivity.class)
                            .putExtra("type", 0)
                            .putExtra("no", merchantNo)
                            .putExtra("url", url));
                }
            }else {
                Intent intent = new Intent(this, UpgradeSelectCardActivity.class);
                intent.putExtra("money",Double.valueOf(levelStandard));
                intent.putExtra("type",stringArray[position]);
                intent.putExtra("userName","示例钱包");
                intent.putExtra("level",selectgrade);
                intent.putExtra("rechargeType","onlineTop");
                intent.putExtra("merchantNo",merchantNo);
                startActivity(intent);
            }
        } else {
            // Grades 4, 5 and 6 go straight to the "onlineDown" flow with no choice offered.
            if(selectgrade==4||selectgrade==5||selectgrade==6){

                Intent intent = new Intent(this, UpgradeSelectCardActivity.class);
                intent.putExtra("money", Double.valueOf(levelStandard));
                intent.putExtra("type", stringArray[position]);
                intent.putExtra("userName", "示例钱包");
                intent.putExtra("level", selectgrade);
                intent.putExtra("rechargeType", "onlineDown");
                intent.putExtra("merchantNo", merchantNo);
                startActivity(intent);
            }else {
                // Higher grades show a dialog listing R.array.rechargeType. Item 0 starts
                // "onlineTop" and item 1 starts "onlineDown", with the same extras as above.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("选择方式");
                builder.setItems(R.array.rechargeType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(UpgradeActivity.this, UpgradeSelectCardActivity.class);
                        switch (which) {
                            case 0:
                                intent.putExtra("money", Double.valueOf(levelStandard));
                                intent.putExtra("type", stringArray[position]);
                                intent.putExtra("userName", "示例钱包");
                                intent.putExtra("level", selectgrade);
                                intent.putExtra("rechargeType", "onlineTop");
                                intent.putExtra("merchantNo", merchantNo);
                                startActivity(intent);
                                break;
                            case 1:
                                intent.putExtra("money", Double.valueOf(levelStandard));
                                intent.putExtra("type", stringArray[position]);
                                intent.putExtra("userName", "示例钱包");
                                intent.putExtra("level", selectgrade);
                                intent.putExtra("rechargeType", "onlineDown");
                                intent.putExtra("merchantNo", merchantNo);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });

                builder.show();
            }
        }
    }
    /**
     * Shows a modal tip popup sized 6/7 of the screen width and 2/9 of its height, and dims the
     * window to 0.6 while it is open. Both buttons dismiss it and close the activity.
     */
    public void checkBean(){
        View rootView = LayoutInflater.from(this).inflate(R.layout.tip_tip, null);
        TextView qx = (TextView) rootView.findViewById(R.id.qx);
        TextView tx = (TextView) rootView.findViewById(R.id.tx);
        final PopupWindow pw = new PopupWindow(rootView, getResources().getDisplayMetrics().widthPixels*6/7,
                getResources().getDisplayMetrics().heightPixels*2/9, true);
        pw.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older Android
        // versions.
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.6f);
        // Dismissal by any path, including an outside touch, restores full window opacity.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                finish();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                finish();
            }
        });
        // left_title serves only as the anchor that supplies the window; the popup is centred on
        // the screen.
        pw.showAtLocation(left_title, Gravity.CENTER, 0, 0);
    }
    @Override
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window; 1f restores it and 0.6f dims it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha ;//0.0-1.0
        getWindow().setAttributes(lp);
    }
}
