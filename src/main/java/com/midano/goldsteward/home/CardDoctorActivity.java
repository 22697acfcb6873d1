/*
 * Checks a merchant's card-doctor status and then opens the matching web page or a payment prompt.
 * Tapping either entry (siren or zhengxin) records the choice in issiren. It then asks
 * BankPresenter for the merchant's info, using the secretKey and accessToken read from PersonType,
 * and the answer arrives in IUserInfoView. That callback updates and saves the login bean and
 * stores cardDoctorTime. It then either starts CardTask or CreditTask to fetch a page URL for
 * RWebActivity, or shows a popup that leads to UpgradeSelectCardActivity for payment. bean comes
 * from the "loginInfo" intent extra and is used on every path, so the activity needs that extra.
 */
package com.midano.goldsteward.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.entity.SumBankBean;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.mine.presenter.BankPresenter;
import com.midano.goldsteward.mine.view.IBankInfoView;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDoctorActivity extends BaseActivity implements IBankInfoView {

    /**
     * Built with this activity as its view, so getUserInfo results come back through the
     * IBankInfoView callbacks below.
     */
    private BankPresenter bankPresenter = new BankPresenter(this);

    /**
     * 卡医生时间记录
     */
    private String cardDoctorTime;
    /**
     * Payment prompt that each initPw call creates anew; both its tx and qx buttons dismiss it.
     */
    private PopupWindow pwcheckBean;
    /**
     * Login data read from the intent in onCreate. IUserInfoView updates it in place and saves it,
     * and its merchant ID goes into every request and every extra sent from here.
     */
    private LoginInfoBean bean;
    private AlertDialog.Builder builder;
    private PersonType personType;
    /**
     * Set from the latest user-info answer: true only when cardDoctor is 1 or 3.
     */
    private boolean isOpen = false;
    /**
     * Picks the request IUserInfoView sends once the service is open: true sends CardTask and
     * false sends CreditTask. It must be set before getUserInfo is called, as siren and zhengxin
     * do.
     */
    private boolean issiren = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_doctor);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Expects a LoginInfoBean under "loginInfo"; without it bean stays null, and the callback
        // and the tasks dereference it.
        bean = (LoginInfoBean) getIntent().getSerializableExtra("loginInfo");
        personType = new PersonType(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 私人定制的点击事件
     *
     * @param view
     */
    public void siren(View view) {
        // Set before the request, because the reply comes back asynchronously and IUserInfoView
        // reads this flag to choose the page.
        issiren = true;
        // Keys are read from a new PersonType right before each request.
        personType = new PersonType(this);
        // 秘钥
        String secretKey = personType.readMap().get("secretKey");
        String accessToken = personType.readMap().get("accessToken");
        bankPresenter.getUserInfo(secretKey, accessToken);
    }

    /**
     * Shows a centered popup with money as its prompt text and a pay button that forwards price as
     * the "money" extra. Its size is a fraction of the screen with integer division: on a
     * 1080x1920 screen, 1080*6/7 gives 925 pixels wide and 1920*2/8 gives 480 high.
     */
    private void initPw(String money, final double price) {
        View view = LayoutInflater.from(this).inflate(R.layout.tip_tip, null);

        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tx = (TextView) view.findViewById(R.id.tx);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(money);
        tx.setText("缴 费");


        pwcheckBean = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels * 6 / 7, getResources().getDisplayMetrics().heightPixels * 2 / 8, true);
        // The constructor asked for a focusable popup; focus and outside-touch dismissal are both
        // switched off here, leaving the two buttons as the way out.
        pwcheckBean.setFocusable(false);
        pwcheckBean.setOutsideTouchable(false);
        pwcheckBean.setBackgroundDrawable(new BitmapDrawable());
        // Dims the window while the popup shows; the dismiss listener restores alpha 1 however the
        // popup closes.
        backgroundAlpha(0.6f);
        pwcheckBean.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the payment screen price and the merchant ID, together with fixed values
                // for type, userName, level and rechargeType.
                Intent intent = new Intent(CardDoctorActivity.this, UpgradeSelectCardActivity.class);
                intent.putExtra("money", price);
                intent.putExtra("type", "开通卡医生");
                intent.putExtra("userName", "示例商户");
                intent.putExtra("level", 0);
                intent.putExtra("rechargeType", "onlineTop");
                intent.putExtra("merchantNo", bean.getData().getMerchantId() + "");
                startActivity(intent);
                pwcheckBean.dismiss();

            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwcheckBean.dismiss();
            }
        });
        pwcheckBean.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //添加黑色半透明背景
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Applies the alpha to the whole activity window through its layout params; 1f restores
        // full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //不是完全透明
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 证信的点击事件
     *
     * @param view
     */
    public void zhengxin(View view) {
        // False makes the coming callback start CreditTask instead of CardTask.
        issiren = false;
        personType = new PersonType(this);
        // 秘钥
        String secretKey = personType.readMap().get("secretKey");
        String accessToken = personType.readMap().get("accessToken");
        bankPresenter.getUserInfo(secretKey, accessToken);
    }

    @Override
    public void ISumBankInfoView(ArrayList<SumBankBean> sumBankBean) {

    }

    @Override
    public void IBranchBankInfoView(ArrayList<SumBankBean> sumBankBean) {

    }

    @Override
    public void ISubmitInfoBack(String backInfo) {

    }

    /**
     * Handles the presenter's user-info answer. On code 0 it always copies the audit state into
     * bean, and copies the personal fields only when that state is 2. It saves bean and then
     * branches on cardDoctor: 1 or 3 start the task chosen by issiren, 0 or 2 show a popup with
     * price 365 or 177, and other values do nothing. Codes 10000 to 19999 call getCheckKEY; a null
     * answer and all other codes are ignored.
     */
    @Override
    public void IUserInfoView(payMerchant merchantBean) {//获取商户信息的回调接口
        Log.d("zanZQ", "IUserInfoView: 刷新");
        if (merchantBean != null) {
            int code = merchantBean.getCode();
            if (code == 0) {
                payMerchant.DataBean.PayMerchantBean person = merchantBean.getData().getPayMerchant();

                bean.getData().setAuditState(person.getAuditState());
                if (person.getAuditState() == 2) {
                    bean.getData().setLevel(person.getLevel());
                    bean.getData().setPhone(person.getPhone());
                    bean.getData().setIdCardNo(person.getIdCardNo());
                    bean.getData().setName(person.getAccountName());
                    bean.getData().setStar(person.getStar());
                    bean.getData().setCredit(person.getCredit());
                }

                // Saved before branching, so the stored login data carries the new audit state
                // even when no page opens.
                new PersonType(CardDoctorActivity.this).save2(bean);
                // Kept for whichever task opens RWebActivity, which forwards it as the
                // "cardDoctorTime" extra.
                cardDoctorTime = merchantBean.getData().getPayMerchant().getCardDoctorTime();
                if (person.getCardDoctor() == 1 || person.getCardDoctor() == 3) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                if (isOpen) {
                    if (issiren) {
                        // The map holds only userId, so the posted form has a single field.
                        FormBody.Builder builder = new FormBody.Builder();
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", "" + bean.getData().getMerchantId());//商户编号

                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            builder.add(entry.getKey(), entry.getValue());
                        }
                        new CardTask().execute(builder.build());
                    } else {
                        FormBody.Builder builder = new FormBody.Builder();
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", "" + bean.getData().getMerchantId());//商户编号


                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            builder.add(entry.getKey(), entry.getValue());
                        }
                        new CreditTask().execute(builder.build());

                    }
                } else {
                    //判断卡医生状态：0未开通/前端跳转到开通页面，2已过有效期/前端跳转到续费页面
                    if (person.getCardDoctor() == 0) {
                        initPw("\t\t亲，您暂未开通卡医生功能,去缴费开通吧！", 365);
                    } else if (person.getCardDoctor() == 2) {
                        initPw("\t\t亲，您的卡医生功能已过有效期,请续费！", 177);
                    }
                }

            } else if (code < 20000 && code >= 10000) {
                getCheckKEY();
            }
        }
    }

    /**
     * Posts the userId form to the cardDoctorLink endpoint on a background thread. On code 0 it
     * opens data.url in RWebActivity with the title 私人定制.
     */
    class CardTask extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            String url = "https://api.example/api/v1/merchant/cardDoctorLink";
            String result = HttpHelper.postFile(url, params[0]);
            Log.e("tag", "1-------------" + result);

            return result == null ? null : result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Restores window alpha on every response, including empty ones.
            backgroundAlpha(1f);
            // A null or empty response ends here with no message to the user.
            if (s != null && !s.equals("")) {
                try {
                    JSONObject object = new JSONObject(s);
                    String msg;
                    int code = object.optInt("code");
                    // Code 30000 carries its text in data; every other code uses message.
                    if (code == 30000) {
                        msg = object.optString("data");
                    } else {
                        msg = object.optString("message");
                    }
                    if (code == -1) {
                        Toast.makeText(CardDoctorActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        // getJSONObject and getString throw when data or url is absent, and the
                        // catch below then only prints the trace.
                        String str = object.getJSONObject("data").getString("url");

                        startActivity(new Intent(CardDoctorActivity.this, RWebActivity.class)
                                .putExtra("url", str)
                                .putExtra("cardDoctorTime", cardDoctorTime)
                                .putExtra("merchantNo", bean.getData().getMerchantId() + "")
                                .putExtra("title", "私人定制")
                                .putExtra("type", 4));

                    } else if (code >= 10000 && code < 20000) {
                        // Codes 10000 to 19999 call getCheckKEY and ask the user to try again; the
                        // request is not repeated here.
                        getCheckKEY();
                        Toast.makeText(CardDoctorActivity.this, "请稍后再试一次", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CardDoctorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same flow as CardTask against the cardDoctorCredit endpoint, and opens the page
     * titled 卡医生.
     */
    class CreditTask extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            String url = "https://api.example/api/v1/merchant/cardDoctorCredit";
            String result = HttpHelper.postFile(url, params[0]);
            Log.e("tag", "1-------------" + result);

            return result == null ? null : result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            backgroundAlpha(1f);
            if (s != null && !s.equals("")) {
                try {
                    JSONObject object = new JSONObject(s);
                    String msg;
                    int code = object.optInt("code");
                    if (code == 30000) {
                        msg = object.optString("data");
                    } else {
                        msg = object.optString("message");
                    }
                    if (code == -1) {
                        Toast.makeText(CardDoctorActivity.this, "网络错误,请确认网络", Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        String str = object.getJSONObject("data").getString("url");
                        startActivity(new Intent(CardDoctorActivity.this, RWebActivity.class)
                                .putExtra("url", str)
                                .putExtra("cardDoctorTime", cardDoctorTime)
                                .putExtra("merchantNo", bean.getData().getMerchantId() + "")
                                .putExtra("title", "卡医生")
                                .putExtra("type", 4));
                    } else if (code >= 10000 && code < 20000) {
                        getCheckKEY();
                        Toast.makeText(CardDoctorActivity.this, "请稍后再试一次", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CardDoctorActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
