/*
 * Collects a merchant's real-name and settlement-bank details, fills the form from the server or a
 * local snapshot, and submits it as a signed multipart form. onCreate binds the views, asks
 * BankPresenter for the user info and wires the pickers. The presenter answers through
 * IUserInfoView, which stores the response and audit state and runs initData to fill the fields,
 * locking them once approved. The bank comes from the OptionPicker built in ISumBankInfoView,
 * province and city from AddressPickTask or the onClick callback, the branch from ZhActivity and
 * the identity fields from EidActivity. Submit validates the fields, signs them and posts them
 * through NameTask, whose result decides whether RealNameActivity opens; onPause saves the form
 * into UserInfoSp.
 */
package com.midano.goldsteward.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.EidActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.UserInfoSp;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.mine.model.BlankBean;
import com.midano.goldsteward.mine.model.BranchBankBean;
import com.midano.goldsteward.mine.presenter.BankPresenter;
import com.midano.goldsteward.mine.view.IBankInfoView;
import com.midano.goldsteward.myview.ChangeAddressPopwindow;
import com.midano.goldsteward.myview.kankan.wheel.widget.WheelView;
import com.midano.goldsteward.myview.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.midano.goldsteward.utils.AddressPickTask;
import com.midano.goldsteward.utils.EncryptionHelper;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.Is;
import com.midano.goldsteward.utils.KeyBoardUtils;
import com.midano.goldsteward.utils.LogUtils;
import com.midano.goldsteward.utils.SignKit;
import com.midano.goldsteward.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @describe:用户提交实名信息的页面
 */

public class UserInfoActivity extends BaseActivity implements ChangeAddressPopwindow.OnAddressCListener, IBankInfoView {

    private EditText write_sk_phone, write_sk_name, write_sk_id, write_sk_site, write_bank_number;
    private PopupWindow pw, pw2;
    /**
     * Set only by createPw's confirm button; the branch button copies its bank code into bankcode
     * whenever this is non-null.
     */
    private BlankBean.DataBean bankData;
    private PercentRelativeLayout layout_bank_type,tip_ddsq,layout_bank_site;
    private OptionPicker picker;
    private PercentRelativeLayout layout_bank_type2;
    /**
     * Backing list for createPw's wheel: the confirm button picks the entry at the wheel's current
     * index.
     */
    private List<BlankBean.DataBean> data;
    private BranchBankBean bean;
    /**
     * Code of the chosen bank. It is filled from the option picker, from the stored merchant
     * record or from bankData, and both submit and the branch lookup refuse to go on while it is
     * null or empty.
     */
    private String bankcode;
    private TextView write_ssq, write_bank_type, write_psw_two;
    private WheelView wvCitys,wvCitys2;
    private BankPresenter presenter = new BankPresenter(this);
    /**
     * Start empty so that the branch check and the address label treat the address as not chosen
     * until a picker or initData fills them.
     */
    private String cityName="",phone="";
    /**
     * Updated only by the address callback, and only with non-zero ids; submit just logs them and
     * sends the names instead.
     */
    private int cityId, provinceId;
    private ImageView nfcBtn;
    private long no = 0;
    private String province = "";
    /**
     * Merchant id from the launching intent; 0 means submit uses the merchantId kept in
     * PersonType.
     */
    private int ID=0;
    /**
     * Audit state passed in the intent (default -1); it only gates the identity-reader button,
     * where 1 and 2 block it.
     */
    private int state;
    private Button submit;
    private PercentRelativeLayout left_return;
    /**
     * Attachments copied from the server response so they can be forwarded to RealNameActivity.
     */
    private ArrayList<payMerchant.DataBean.PayAttachmentsBean> list = new ArrayList<>();
    private String fhname = "";
    /**
     * Branch code returned by ZhActivity; submit sends it as accountBranchBankCode, or an empty
     * string while it is null.
     */
    private String OPEN_STLNO;
    /**
     * Audit state from the server response, 0 until IUserInfoView runs; 2 locks the form and turns
     * submit into a close button.
     */
    private int checkState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter answers getUserInfo by calling initData, which touches write_ssq,
        // write_bank_type, write_psw_two and layout_bank_site, all bound further down here, so
        // that answer has to arrive after this method finishes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        submit = (Button) findViewById(R.id.submit);
        //返回图标
        left_return = (PercentRelativeLayout) findViewById(R.id.left_return);
        left_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ID=getIntent().getIntExtra("id",0);
        state=getIntent().getIntExtra("checkState",-1);

        //绑定控件
        tip_ddsq=(PercentRelativeLayout)findViewById(R.id.tip_ddsq);
        write_sk_name = (EditText) findViewById(R.id.write_sk_name);
        write_sk_id = (EditText) findViewById(R.id.write_sk_id);
        write_sk_site = (EditText) findViewById(R.id.write_sk_site);
        write_bank_number = (EditText) findViewById(R.id.write_bank_number);
        write_sk_phone = (EditText) findViewById(R.id.write_sk_phone);
        PersonType p = new PersonType(this);
        // Both credentials come from the PersonType store and are needed by the presenter to load
        // the merchant's current record.
        String secretKey= p.readMap().get("secretKey");
        String accessToken= p.readMap().get("accessToken");
        presenter.getUserInfo( secretKey,accessToken);
        nfcBtn = (ImageView) findViewById(R.id.write_sk_nfc);
        nfcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading identity data is refused while the audit is pending (1) or passed (2);
                // any other state, including the default -1, opens EidActivity.
                if (state==1){
                    Toast.makeText(UserInfoActivity.this,"审核中无法执行此操作",Toast.LENGTH_SHORT).show();
                }else if (state==2){
                    Toast.makeText(UserInfoActivity.this,"审核已通过无法执行此操作",Toast.LENGTH_SHORT).show();
                }else {
                    //修改
                    Intent intent = new Intent(UserInfoActivity.this, EidActivity.class);
                    // onActivityResult picks up the identity data by result code 111, not by this
                    // request code, so EidActivity has to finish with that result code.
                    startActivityForResult(intent, 111);
                }

            }
        });
        // The fields are checked in a fixed order and the first failure shows a toast and stops,
        // so for example a 17-character ID number is reported before an empty phone.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为空
                String skmc = write_sk_name.getText().toString();//姓名
                if (skmc == null || skmc.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "收款人姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                String sfzh = write_sk_id.getText().toString();//身份证

                // Only the length is checked: exactly 18 characters, with no check of the
                // characters themselves.
                if (sfzh == null || sfzh.equals("") || sfzh.length()!=18) {
                    Toast.makeText(UserInfoActivity.this, "收款人身份证不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                String yllxdh = write_sk_phone.getText().toString();//手机号
                // The reserved phone number has to be exactly 11 characters long.
                if (yllxdh == null || yllxdh.equals("") || yllxdh.length()!=11) {
                    Toast.makeText(UserInfoActivity.this, "预留手机不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                String xxdz = write_sk_site.getText().toString();//详细地址
                if (xxdz == null || xxdz.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String ya_number = write_bank_number.getText().toString();//结算账户
                if (ya_number == null || ya_number.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (ya_number.length() < 16) {
                    Toast.makeText(UserInfoActivity.this, "银行卡号最少为16位", Toast.LENGTH_SHORT).show();
                    return;
                }

                String skyh = write_bank_type.getText().toString();//所属银行

                // A bank label alone is not enough: a bank code from the picker or from the stored
                // record is also needed.
                if (skyh == null || skyh.equals("")||bankcode==null||bankcode.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "请选择所属银行", Toast.LENGTH_SHORT).show();
                    return;
                }

                String kh = write_ssq.getText().toString();//开户地址
                if (kh == null || kh.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "请选择开户地址", Toast.LENGTH_SHORT).show();
                    return;
                }

                String szzh = write_psw_two.getText().toString();//所属支行

                if (szzh == null || szzh.equals("")) {
                    Toast.makeText(UserInfoActivity.this, "请选择所属支行", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("zanZQ","onClick: " +cityId+"pro"+provinceId);
                // Once the audit has passed (2), pressing submit only closes the screen.
                if (checkState!=2){
                    // Shows the waiting overlay and dims the window; NameTask's onPostExecute
                    // undoes both.
                    tip_ddsq.setVisibility(View.VISIBLE);
                    backgroundAlpha(0.7f);
                    // The multipart boundary is the fixed string given here rather than a
                    // generated one.
                    MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
                    builder.setType(MultipartBody.FORM);
                    Map<String, String> map = new HashMap<>();
                    PersonType p = new PersonType(UserInfoActivity.this);
                    // Uses the id passed in the intent when there is one, otherwise the merchantId
                    // stored in PersonType.
                    if (ID==0){
                        String merchantId= p.readMap().get("merchantId");
                        map.put("merchantId",merchantId);
                    }else {
                        map.put("merchantId",ID+"");
                    }

                    map.put("province",province);
                    map.put("city",cityName);
                    map.put("address",xxdz);

                    map.put("fictitiousPerson",skmc);
                    map.put("idCardNo",sfzh);
                    map.put("settleAccount",ya_number);
                    map.put("accountBank",skyh);
                    map.put("reserveNumber",yllxdh);
                    map.put("accountBranchBank",szzh);
                    // Null codes become empty strings, so every value in the map given to the
                    // signer and to addFormDataPart is non-null.
                    map.put("accountBankCode",bankcode==null?"":bankcode);
                    map.put("accountBranchBankCode",OPEN_STLNO==null?"":OPEN_STLNO);
                    // The timestamp goes into the map so that it is covered by the signature.
                    String timestamp = EncryptionHelper.getDate() + "";
                    map.put("timestamp", timestamp);
                    // Each map entry becomes one form part; HashMap iteration order is
                    // unspecified, so the order of the parts may vary.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        Log.e("123", "OnClickCommit: " + entry.getKey());
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                    // access_token is added after the map has been copied into the body, so it is
                    // sent but is not part of what gets signed.
                    String access_token= p.readMap().get("accessToken");
                    builder.addFormDataPart("access_token",access_token);
                    //生成签名
                    String secretKey= p.readMap().get("secretKey");
                    // The signature covers only the map's entries: the business fields plus the
                    // timestamp.
                    String sign = SignKit.signByMap(secretKey, map);
                    builder.addFormDataPart("sign", sign);
                    // The upload runs in NameTask's background thread, and its result comes back
                    // on the UI thread in onPostExecute.
                    new NameTask().execute(builder.build());
                }else {//审核通过
                    finish();
                }

            }
        });
        //选择所属银行
        write_ssq = (TextView) findViewById(R.id.write_ssq);
        layout_bank_site = (PercentRelativeLayout) findViewById(R.id.layout_bank_site);
        write_bank_type = (TextView) findViewById(R.id.write_bank_type);
        write_psw_two = (TextView) findViewById(R.id.write_psw_two);
        layout_bank_type2 = (PercentRelativeLayout) findViewById(R.id.layout_bank_type2);
        layout_bank_type = (PercentRelativeLayout) findViewById(R.id.layout_bank_type);
        layout_bank_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybordText(write_bank_type, UserInfoActivity.this);
                // The button stays disabled until ISumBankInfoView re-enables it, so repeated taps
                // cannot start several bank-list requests.
                layout_bank_type.setEnabled(false);
                presenter.getSumBank();
            }
        });
        layout_bank_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection confirmed in createPw takes precedence over any bank code from the
                // picker or from the stored record.
                if (bankData != null) {
                    bankcode = bankData.getBankcode();
                }
                // ZhActivity needs both the bank and the city. The extra named BankCode carries
                // the displayed bank name, and the result comes back with request code 1.
                if (Is.isNoEmpty(bankcode) && Is.isNoEmpty(cityName)) {
                    Intent intent = new Intent(UserInfoActivity.this, ZhActivity.class);
                    intent.putExtra("BankCode",write_bank_type.getText().toString());
                    intent.putExtra("CityName",cityName);
                    intent.putExtra("AeeaName", "");
                    startActivityForResult(intent,1);
                } else {
                    if (bankcode == null || bankcode.equals("")) {
                        Toast.makeText(UserInfoActivity.this, "请选择所属银行", Toast.LENGTH_SHORT).show();
                    } else if (cityName == null || cityName.equals("")) {
                        Toast.makeText(UserInfoActivity.this, "请选择开户地址", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        layout_bank_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPicker();
            }
        });

    }
    /**
     * Locks the form when the audit has passed, then fills every field from loginInfoBean. If the
     * server record has a blank bank name, the snapshot saved by initSave is used instead.
     */
    private void initData(){

        if (checkState==2){//已通过
            submit.setText("关闭");
            write_sk_name.setFocusable(false);
            write_sk_id.setFocusable(false);
            write_sk_site.setFocusable(false);
            write_bank_number.setFocusable(false);
            write_sk_phone.setFocusable(false);
            // With the listeners removed the three pickers ignore taps, and the text fields above
            // can no longer take focus.
            layout_bank_site.setOnClickListener(null);
            layout_bank_type2.setOnClickListener(null);
            layout_bank_type.setOnClickListener(null);

        }
        if (loginInfoBean != null && loginInfoBean.getCode() == 0) {
            if (loginInfoBean.getData().getPayMerchant() != null) {
                payMerchant.DataBean.PayMerchantBean merchant = loginInfoBean.getData().getPayMerchant();
                String bank = merchant.getAccountBank();
                // Falls back to the whole locally saved merchant record, so, for example, an
                // unsent bank choice saved on onPause reappears after a reload.
                if (bank==null||bank.trim().equals("")){
                    payMerchant m=new UserInfoSp(this).read();
                    merchant=m.getData().getPayMerchant();
                }
                bankcode=merchant.getAccountBankCode();
                write_sk_name.setText(merchant.getFictitiousPerson());
                String phone=merchant.getReserveNumber();
                // A missing phone is shown as an empty field.
                if (phone==null){
                    phone="";
                }
                write_sk_phone.setText(phone);
                write_sk_id.setText(merchant.getIdCardNo());
                write_sk_site.setText(merchant.getAddress());
                write_bank_number.setText(merchant.getSettleAccount());
                OPEN_STLNO =merchant.getAccountBranchBankCode();
                write_bank_type.setText(merchant.getAccountBank());
                Log.d("zanZQ","IUserInfoView: "+bankcode);
                cityName = merchant.getCity();
                province= merchant.getProvince();
                // The combined address label is set only when both province and city are present;
                // otherwise write_ssq keeps its current text.
                if (Is.isNoEmpty(cityName)&&Is.isNoEmpty(province)) {
                    fhname = province + cityName;
                    write_ssq.setText(fhname);
                }
                write_psw_two.setText(merchant.getAccountBranchBank());
                List<payMerchant.DataBean.PayAttachmentsBean> attachments = loginInfoBean.getData().getPayAttachments();
                // The attachments are kept so that both success paths can pass them on to
                // RealNameActivity.
                if (attachments != null&&attachments.size()>0) {
                    list.addAll(attachments);
                }
            }
        }
    }
    //调用插件地址
    private void onAddressPicker() {
        // Shows only province and city, with the county wheel hidden. The two arguments given to
        // execute set where the picker starts.
        final AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                T.showMessage(UserInfoActivity.this, "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The county is null whenever the county column is hidden; the label then combines
                // only province and city.
                if (county == null) {
                    write_ssq.setText(province.getAreaName() + city.getAreaName());
                } else {
                    write_ssq.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
                // The callback's parameter hides the province field, so the field is reached
                // through the outer instance.
                UserInfoActivity.this.province =province.getAreaName().toString();
                cityName=city.getAreaName().toString();

            }
        });
        task.execute("广东", "广州");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for storage read access on each resume while it is missing, and only on API 23 and
        // above; request code 0 is the one handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // A result other than 0 (PERMISSION_GRANTED) for the first requested permission shows
            // a toast.
            if (grantResults.length > 0 && grantResults[0] != 0) {
                Toast.makeText(this, "相机未获得授权！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //接口回调函数获取的三级联动
    @Override
    public void onClick(String provice, String city, String area, int proviceId, int cityId) {
        Log.d("zanZQ","onClick: " +cityId+",,,,"+proviceId);
        if (cityId != 0) {
            this.cityId = cityId;
        }
        if (proviceId != 0) {
            this.provinceId = proviceId;
        }
        this.cityName = city.trim();
        this.province = provice.trim();
        write_ssq.setText(this.province + cityName);

    }

    //初始化下拉框
    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> bank) {
        // Re-enables the bank button that was disabled when it was tapped.
        layout_bank_type.setEnabled(true);
        // The names array follows the bank list entry for entry, so the index the picker reports
        // maps straight back to bank.get(index).
        String[] a = new String[bank.size()];
        for (int i = 0; i < bank.size(); i++) {
            a[i] = bank.get(i).getBank_name();
        }
        setProduct(bank, a);
    }

    /**
     * Configures and shows a single-column picker; choosing an entry sets the bank label and the
     * bank code from the same index.
     */
    private void setProduct(final List<SumBankBean> bank, String[] mAStrings) {
        picker = new OptionPicker(this, mAStrings);
        picker.setCycleDisable(false);
        picker.setTopBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTopHeight(50);
        picker.setTopLineColor(0xff33b5e5);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(Color.parseColor("#28a039"));
        picker.setTitleTextSize(15);
        picker.setCancelTextColor(0xff33b5e5);
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(0xff33b5e5);
        picker.setSubmitTextSize(15);
        picker.setBackgroundColor(Color.parseColor("#ffffff"));
        picker.setTextColor(Color.parseColor("#28a039"), Color.parseColor("#28a039"));
        picker.setTextSize(14);
        // Later setters override earlier ones: the cancel text ends up grey, and the background
        // uses the colour set last.
        picker.setCancelTextColor(Color.parseColor("#aaaaaa"));
        cn.qqtheme.framework.widget.WheelView.LineConfig config = new cn.qqtheme.framework.widget.WheelView.LineConfig();
        config.setColor(Color.parseColor("#000000"));
        config.setAlpha(80);
        config.setRatio(0.25f);
        picker.setLineConfig(config);
        picker.setBackgroundColor(0xffe1e1e1);
        picker.setSelectedIndex(7);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                write_bank_type.setText(item);
                // The code is taken from the same position in the list that produced the displayed
                // name.
                bankcode = bank.get(index).getBank_code();
                picker.dismiss();
                Log.e("tag", "-1-1------accountBankCode-----" + bankcode);
            }
        });
        picker.show();
    }


    /**
     * Nothing is done with branch lists here; the branch is chosen through ZhActivity and returned
     * in onActivityResult.
     */
    @Override
    public void IBranchBankInfoView(ArrayList<SumBankBean> bean) {

    }

    /**
     * Hides the overlay and reads nResul and sMessage from the reply. 1 opens RealNameActivity
     * with the stored response and the attachments and closes this screen; other codes show the
     * message. Empty input shows a failure toast, and malformed JSON is only logged.
     */
    @Override
    public void ISubmitInfoBack(String info) {
        Log.d("zanZQ","ISubmitInfoBack: "+info);
        tip_ddsq.setVisibility(View.GONE);
        backgroundAlpha(1f);
        try {
            if (info==null||info.equals("")) {
                Toast.makeText(UserInfoActivity.this, "信息提交失败", Toast.LENGTH_SHORT).show();
            }else {
                JSONObject jsonObject=new JSONObject(info);
                int code=jsonObject.getInt("nResul");
                String data=jsonObject.getString("sMessage");
                if (code==1) {
                    Toast.makeText(UserInfoActivity.this, data, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UserInfoActivity.this, RealNameActivity.class);
                    intent.putExtra("loginInfo", loginInfoBean);
                    intent.putExtra("list", list);
                    startActivity(intent);
                    finish();
                }else {
                    // This one server message is replaced with a shorter failure text before it is
                    // shown.
                    if (data.equals("未将对象引用设置到对象的实例。")){
                        data="信息验证不通过";
                    }
                    Toast.makeText(UserInfoActivity.this, data, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Code 0 stores the response, copies the audit state when a merchant record is present and
     * fills the form. Codes 10000 to 19999 call getCheckKEY instead, for example 10005; any other
     * code, or a null bean, leaves the screen as it is.
     */
    @Override
    public void IUserInfoView(payMerchant bean) {
        Log.d("zanZQ","IUserInfoView: "+"刷新");
        if (bean != null) {
            int code = bean.getCode();
            if (code == 0) {
                //正常请求成功
                loginInfoBean =  bean;
                if (loginInfoBean != null) {
                    if (loginInfoBean.getData().getPayMerchant() != null) {

                        checkState = loginInfoBean.getData().getPayMerchant().getAuditState();
                    }
                }
                // Any exception thrown while filling the form from an incomplete response is
                // caught and only logged.
                try {
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (code<20000 && code >= 10000) {
                getCheckKEY();
            }
        }
    }

    //创建所属银行选择框
    private void createPw() {
        View view = LayoutInflater.from(this).inflate(R.layout.edit_changeaddress_pop_layout, null);
        WheelView wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
        wvCitys = (WheelView) view.findViewById(R.id.wv_address_city);
        wvCitys.setWheelBackground(R.color.colorWhite);
        WheelView wvArea = (WheelView) view.findViewById(R.id.wv_address_area);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
        wvProvince.setVisibility(View.GONE);
        wvArea.setVisibility(View.GONE);
        // The popup is focusable, and giving it a background drawable lets touches outside it
        // close it.
        pw = new PopupWindow(view,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        // Every way of closing the popup restores full window opacity.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankData = data.get(wvCitys.getCurrentItem());
                write_bank_type.setText(bankData.getBankname());
                bankcode = bankData.getBankcode();
                pw.dismiss();
            }
        });
    }

    //创建所属支行
    private void createPw2(List<BranchBankBean> list) {


        View view = LayoutInflater.from(this).inflate(R.layout.edit_changeaddress_pop_layout, null);
        WheelView wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
        wvCitys2 = (WheelView) view.findViewById(R.id.wv_address_city);
        wvCitys2.setWheelBackground(R.color.colorWhite);
        WheelView wvArea = (WheelView) view.findViewById(R.id.wv_address_area);
        TextView btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
        wvProvince.setVisibility(View.GONE);
        wvArea.setVisibility(View.GONE);
        pw2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw2.setOutsideTouchable(true);
        pw2.setBackgroundDrawable(new BitmapDrawable());
        pw2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Closes the screen, the same way the back layout does.
     */
    public void image_return(View v) {
        finish();
    }

    /**
     * Last server response with code 0. initData reads it, and ISubmitInfoBack forwards it to
     * RealNameActivity.
     */
    private payMerchant loginInfoBean;

    //提交实名信息
    class NameTask extends AsyncTask<RequestBody, Void, String> {
        /**
         * Posts the first request body and returns the raw reply, which onPostExecute interprets
         * on the UI thread.
         */
        @Override
        protected String doInBackground(RequestBody... params) {
            String info = HttpHelper.postFile("https://api.wallet.merchant-service.example/api/v1/merchant/realname", params[0]);
            Log.e("tag", "1-------------" + info);
            return info;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The overlay and dimming are undone before the reply is checked, so an empty reply
            // returns quietly with the screen usable again.
            tip_ddsq.setVisibility(View.GONE);
            backgroundAlpha(1f);
            if (result == null || result.equals("")) {
                return;
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    String msg;
                    // For code 30000 the message to show is read from data; for every other code
                    // it is read from message, for example {"code":30000,"data":"x"} shows x.
                    if (code==30000) {
                        msg = obj.optString("data");
                    }else {
                        msg = obj.optString("message");
                    }
                    if (code == -1) {
                        Toast.makeText(UserInfoActivity.this,"网络错误,请确认网络",Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        // Passes the values currently typed in the form, rather than the values
                        // stored in the server record.
                        Intent intent = new Intent(UserInfoActivity.this, RealNameActivity.class);
                        intent.putExtra("id", ID);
                        intent.putExtra("list",list);
                        intent.putExtra("name", write_sk_name.getText().toString());
                        intent.putExtra("IdCard", write_sk_id.getText().toString());
                        intent.putExtra("phone", write_sk_phone.getText().toString());
                        intent.putExtra("cardNo", write_bank_number.getText().toString());
                        startActivity(intent);
                        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        UserInfoActivity.this.finish();
                    } else if (code < 20000 && code >= 10000) {
                        //重新获取密钥
                        getCheckKEY();
                        Toast.makeText(UserInfoActivity.this, "请稍后再试一次", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Wheel adapter over a list of strings. Each item uses the item_birth_year layout and puts its
     * text into the country_name view.
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem) {
            super(context, R.layout.item_birth_year, 0);
            this.list = list;
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // String concatenation turns a null entry into the text null instead of failing.
            return "" + list.get(index);
        }
    }

    //背景透明度
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole window through its alpha attribute: 0.7 while a submit is
        // running, 1 otherwise.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is ZhActivity's branch choice: OPEN_STLNO carries the branch code and
        // name the label shown.
        if (requestCode==1&&data!=null) {
            String BranchBankId=data.getStringExtra("OPEN_STLNO");
            String BranchBankName=data.getStringExtra("name");
            write_psw_two.setText(BranchBankName);
            this.OPEN_STLNO =BranchBankId;
        }

        LogUtils.e("resultCode=" + resultCode + "   data==null?" + (data == null));
        // Result code 111 carries the identity data from EidActivity: name, ID number and address
        // fill the matching fields.
        if (resultCode == 111 && data != null) {
            String name = data.getStringExtra("name");
            String number = data.getStringExtra("number");
            String address= data.getStringExtra("address");
            write_sk_name.setText(name);
            write_sk_id.setText(number);
            write_sk_site.setText(address);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("zan","onPause: ");
        // The form is saved on every pause, including when ZhActivity or EidActivity opens.
        // initData reads the copy back only when the server's bank name is blank.
        initSave();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("zan","onStop: ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("zan","onDestroy: "+"qwqqweqeq123");
    }
    /**
     * Builds a payMerchant that holds only a merchant record taken from the current fields and the
     * chosen codes, and replaces the copy kept in UserInfoSp; the audit state and attachments are
     * not included.
     */
    private void initSave(){
        payMerchant infoBean = new payMerchant();
        payMerchant.DataBean data=new payMerchant.DataBean();
        payMerchant.DataBean.PayMerchantBean merchant=new payMerchant.DataBean.PayMerchantBean();
        merchant.setAccountBank(write_bank_type.getText().toString());
        merchant.setReserveNumber(write_sk_phone.getText().toString());
        merchant.setFictitiousPerson(write_sk_name.getText().toString());
        merchant.setIdCardNo(write_sk_id.getText().toString());
        merchant.setAddress(write_sk_site.getText().toString());
        merchant.setSettleAccount(write_bank_number.getText().toString());
        merchant.setAccountBranchBankCode(OPEN_STLNO);
        merchant.setCity(cityName);
        merchant.setProvince(province);
        merchant.setAccountBranchBank(write_psw_two.getText().toString());
        merchant.setAccountBankCode(bankcode);
        data.setPayMerchant(merchant);
        infoBean.setData(data);
        new UserInfoSp(this).save(infoBean);
    }
}
