/*
 * Base for the app's screens. Each subclass registers a receiver for a custom broadcast action in
 * onCreate and unregisters it in onDestroy. Back on MainActivity needs a second press to exit, and
 * other screens simply close. On each resume it may fetch a recharge/upgrade alert and show it in
 * a popup. A static flag, shared by every activity, gates that alert: confirming clears it, and a
 * handler message sets it again ten minutes later. getCheckKEY refreshes the access token and
 * secret using the stored phone and password, and PersonType saves them.
 */
package com.midano.goldsteward;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.Other.view.LoginActivity;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.entity.Response;
import com.midano.goldsteward.home.UpgradeActivity;
import com.midano.goldsteward.home.UpgradeSelectCardActivity;
import com.midano.goldsteward.utils.EncryptionHelper;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.MyTask;
import com.midano.goldsteward.utils.SignKit;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one value applies to all activities: the confirm button of the alert popup clears
     * it, and handler message 123 sets it again.
     */
    public static boolean isShowUpGradePW = true;// 是否需要弹出升级弹窗

    public MessageReceiver mMessageReceiver;

    /**
     * Custom broadcast action; the filter built in registerMessageReceiver matches only this
     * action.
     */
    public static String ACTION_INTENT_RECEIVER = "com.midano.goldsteward.receiver";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMessageReceiver();


    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public void registerMessageReceiver() {
        // 动态注册广播消息
        if (mMessageReceiver == null)
            mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
            }

        }
    }


    /**
     * 点击了退出
     */
    public boolean isFirst = true;

    /**
     * Created without a Looper, so it binds to the main thread that builds the activity. Message
     * 100 re-arms the double-press exit prompt, and 123 re-enables the alert popup.
     */
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                isFirst = true;
            }else if(msg.what == 123){
                isShowUpGradePW = true;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // 获取正在运行的任务栈
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // 获取最近的正在运行的1个任务
        // 获得当前RunningTaskInfo，或者直接getRunningTasks(1).get(0)
        String className = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        // Keeps only the simple class name after the last dot, e.g.
        // "com.midano.goldsteward.MainActivity" becomes "MainActivity".
        className = className.substring(className.lastIndexOf(".") + 1, className.length());
        Log.d("zan", "onBackPressed: " + className);

        // On MainActivity the first press shows a toast and arms a 2.5 s window, and a second
        // press inside it finishes. Presses at 0 s and 1 s exit; presses at 0 s and 3 s show the
        // toast again because message 100 has already reset isFirst.
        if (!className.equals("MainActivity")) {
            finish();
        } else {
            // 是首页
            if (isFirst) {
                isFirst = false;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                //发送延时
                baseHandler.sendEmptyMessageDelayed(100, 2500);
            } else {
                finish();
            }
        }
    }


    // 判断是不是从主页点击的 兑换详情 交易详情
    public boolean checkMain() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> cn = am.getRunningTasks(1);
        String className = cn.get(0).topActivity.getClassName();
        String baseClassName = cn.get(0).baseActivity.getClassName();
        Log.d("zanZQ", "checkMain: className:" + className + " className:" + baseClassName);

        // True only when the top activity is also the root of its task and is one of the two
        // detail screens, i.e. that screen was opened as the first activity of the task.
        if (baseClassName.equals(className)) {
            if (className.equals("com.midano.goldsteward.trans.TransDetails") ||
                    className.equals("com.midano.goldsteward.home.ProfitDetailsActivity")) {
                // 交易详情 或者 兑换详情
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }


    // 调用刷新key
    public void getCheckKEY() {
        // Phone and password come from prefs "main" under "name" and "pwd"; if missing they are
        // sent as empty strings.
        SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
        String user = shared.getString("name", "");
        String password = shared.getString("pwd", "");
        RequestBody body = new FormBody.Builder()
                .add("phone", user)
                .add("password", password)
                .build();
        //开启登陆任务
        new NameTask2().execute(body);

    }

    /**
     * Posts the refresh form off the main thread; onPostExecute then handles the reply on the main
     * thread.
     */
    class NameTask2 extends AsyncTask<RequestBody, Void, String> {

        @Override
        protected String doInBackground(RequestBody... params) {
            //http获取数据
            String result = HttpHelper.postFile("https://api.wallet.example/api/v1/auth/refresh", params[0]);
            Log.e("tag", "1-------------" + (result != null));
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null || s.equals("")) {
                Toast.makeText(BaseActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    String data = jsonObject.optString("data");
                    Log.d("zan", "onPostExecute: code " + code);

                    // On code 0, "data" is itself a JSON string holding secretKey and accessToken,
                    // saved together with the current EncryptionHelper timestamp. If either key is
                    // missing, getString throws, the catch below handles it, and nothing is saved.
                    // Code 20000 asks for a new login, and any other code is ignored.
                    if (code == 0) {

                        JSONObject jsonObject1 = new JSONObject(data);
                        String secret = jsonObject1.getString("secretKey");
                        String token = jsonObject1.getString("accessToken");
                        new PersonType(BaseActivity.this).saveKey(token, secret, "" + EncryptionHelper.getDate());
                    }else {
                        if(code == 20000){
                            Toast.makeText(BaseActivity.this,"请重新登录",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so while the flag is set each screen the user returns to
        // requests the alert again.
        if(isShowUpGradePW){
            getShowUpgradeData();
        }

    }

    public void getShowUpgradeData(){
        // The login, index and upgrade screens never request the alert.
        if (this instanceof LoginActivity || this instanceof IndexActivity
                || this instanceof UpgradeActivity || this instanceof UpgradeSelectCardActivity) {

        }else {
            HashMap<String, String> params = new HashMap<>();
            SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
            int id = shared.getInt("ID", 0);
            // ID 0 is the default when no merchant id is stored; then no request is made.
            if (id != 0) {

                String secretKey = new PersonType(this).readMap().get("secretKey");
                String accessToken = new PersonType(this).readMap().get("accessToken");

                long timestamp = EncryptionHelper.getDate();
                params.put("id", "" + id);
                params.put("timestamp", "" + timestamp);
                // The signature covers only id and timestamp, because sign and access_token are
                // added to the map after it is computed.
                String sign = SignKit.signByMap(secretKey, params);

                params.put("sign", sign);
                params.put("access_token", accessToken);

                new MyTask("http://api.wallet.example/api/v1/merchant/rechargeAlert") {
                    @Override
                    protected void doResult(Response t) {
                        if (t.code == 0) {
                            // t.data is cast to Gson's LinkedTreeMap; only a non-null, non-empty
                            // "text" value opens the popup.
                            String budata = (String) ((LinkedTreeMap) t.data).get("text");
                            if (budata != null && !budata.equals("")) {
                                checkUpgradeBean(budata);
                            }
                        }
                    }
                }.execute(params);

            }

        }
    }

    // 不再提醒
    private void cancelUpgrade() {
        // Posts only the merchant id; on code 0 the server's message is shown as a toast.
        HashMap<String, String> params = new HashMap<>();
        SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
        int id = shared.getInt("ID", 0);
        if (id != 0) {

            params.put("id", "" + id);


            new MyTask("http://api.wallet.example/api/v1/merchant/noRecharge"){
                @Override
                protected void doResult(Response t) {
                    if (t.code==0){
                        Toast.makeText(BaseActivity.this,t.message,Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(params);
        }

    }

    // 升级弹窗
    public void checkUpgradeBean(String text){
        View view = LayoutInflater.from(this).inflate(R.layout.tip_tip, null);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tx = (TextView) view.findViewById(R.id.tx);
        TextView tip = (TextView) view.findViewById(R.id.tip);

        tip.setText("\t\t" + text);
        tx.setText("确 定");

        // Sized to 6/7 of screen width and 2/8 of height, e.g. a 1080x1920 screen gives 925x480
        // pixels.
        int widthPixels = getResources().getDisplayMetrics().widthPixels * 6 / 7;
        int heightPixels = getResources().getDisplayMetrics().heightPixels * 2 / 8;
        final PopupWindow pwcheckBean = new PopupWindow(view, widthPixels, heightPixels, true);
        // Not focusable and not closed by outside taps, so the user closes it through its two
        // buttons.
        pwcheckBean.setFocusable(false);
        pwcheckBean.setOutsideTouchable(false);
        pwcheckBean.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole window while the popup is open; the dismiss listener puts it back to full
        // opacity.
        backgroundAlpha(0.6f);
        pwcheckBean.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowUpGradePW = false;
                // 10分钟内不再显见此提示
                baseHandler.sendEmptyMessageDelayed(123, 1000 * 60 * 10);
                Intent intent = new Intent(BaseActivity.this, UpgradeActivity.class);
                // Reads merchant id and level from the static login bean in BaseFragment, which
                // must already be set when this button is tapped.
                intent.putExtra("merchantNo",""+BaseFragment.bean.getData().getMerchantId());
                intent.putExtra("Level",BaseFragment.bean.getData().getLevel());
                startActivity(intent);
                pwcheckBean.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the server not to show the alert again, then closes the popup.
                cancelUpgrade();
                pwcheckBean.dismiss();
            }
        });
        pwcheckBean.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }












    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's entire window, not only the popup's background.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
