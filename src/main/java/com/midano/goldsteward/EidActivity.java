/*
 * Reads an identity card over NFC and returns the holder's name, number and address to the calling
 * activity. onCreate builds the views, sets up NFC foreground dispatch and creates the
 * card-reading SDK object with mHandler. A tapped tag arrives in onNewIntent and is handed to
 * eid.NFCreadCard, and read progress reaches the UI as messages on mHandler. On READ_CARD_SUCCESS
 * the request id goes through two chained Volley POSTs: getToken logs in for an access token, then
 * getUserMsg sends the id with that token, puts the returned fields into the result intent and
 * finishes. canReadCard lets one read run at a time, and waitDialog stays up across the read and
 * both requests.
 */
package com.midano.goldsteward;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eidlink.idocr.sdk.EidLinkReadCardCallBack;
import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;
import com.eidlink.idocr.util.DelayUtil;
import com.midano.goldsteward.friends.utils.MyAlertDialog;
import com.midano.goldsteward.utils.LogUtils;
import com.midano.goldsteward.utils.dialog.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EidActivity extends Activity {

    private static final String TAG = "EidActivity";
    private TextView tv;
    private Button delay;
    private Button tkbtn;
    private Button dkbtn;

    /**
     * Null until the first READ_CARD_START, which is why every dismiss below checks for null
     * first.
     */
    WaitDialog waitDialog;


    /**
     * Null on devices without NFC, in which case onResume and onPause skip foreground dispatch.
     */
    NfcAdapter nfcAdapter;
    /**
     * Set only when NFC exists and is enabled at creation; otherwise it stays null.
     */
    private PendingIntent pi;
    /**
     * mcid, ip and port are passed, with mHandler and this activity, to the SDK factory in
     * initEid, so changes take effect only on the next onCreate.
     */
    private String mcid = "YOUR_MCID";
    private String ip = "testnidocr.eidlink.com";
    private int port = 9989;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid);
        requestCameraPerm();

        // initView must run before initNfc, because initNfc writes its status text into tv.
        initView();
        initNfc();
        initEid();
    }


    private void initEid() {
        try {
            // If this throws, eid stays null. The read button's catch then absorbs the resulting
            // exception and nothing is read, and onNewIntent ignores a tapped card.
            eid = EidLinkSEFactory.getEidLinkSEForNfc(mHandler, this, mcid, ip, port, 1);
            Log.e(TAG, "eid=");
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    private void initView() {
        tv = (TextView) findViewById(R.id.text);
        delay = (Button) findViewById(R.id.delay);
        tkbtn = (Button) findViewById(R.id.tkbtn);
        dkbtn = (Button) findViewById(R.id.dkbtn);

        edtype = (EditText) findViewById(R.id.edtype);


        delay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands mHandler to DelayUtil with an argument of 5. Nothing in this class
                // re-enables the button, so it works once per activity instance.
                DelayUtil.getDelayTime(mHandler, 5);
                delay.setEnabled(false);
            }
        });
        tkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        dkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // An empty or blank field reads with type 0. Otherwise the trimmed text is
                    // parsed, so "2" calls ReadCard(2, callBack). Text such as "abc" throws
                    // NumberFormatException, which the catch below absorbs, and no read starts.
                    if (TextUtils.isEmpty(edtype.getText().toString().trim())) {
                        eid.ReadCard(0, callBack);

                    } else {
                        int type = Integer.parseInt(edtype.getText().toString().trim());
                        eid.ReadCard(type, callBack);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 读卡回调
     */
    EidLinkReadCardCallBack callBack = new EidLinkReadCardCallBack() {
        @Override
        public byte[] transceiveTypeB(byte[] apduResp) {
            LogUtils.e("拿到数据1");
            Toast.makeText(EidActivity.this, "请先实现CallBack方法1，在点击读卡", Toast.LENGTH_LONG).show();

            return new byte[0];
        }

        @Override
        public byte[] transceiveTypeA(byte[] cmd) {
            Toast.makeText(EidActivity.this, "请先实现CallBack方法2，在点击读卡", Toast.LENGTH_LONG).show();

            return new byte[0];

        }
    };
    /**
     * Stays null until initEid succeeds; onNewIntent checks for null before using it.
     */
    private EidLinkSE eid;
    //开始时间
    private long starttime;

    //结束时间
    private long endtime;

    //读卡开始
    public static final int READ_CARD_START = 10000001;
    //读卡成功
    public static final int READ_CARD_SUCCESS = 30000003;

    //读卡失败
    public static final int READ_CARD_FAILED = 90000009;
    //延迟
    public static final int READ_CARD_DELAY = 40000004;


    /**
     * Bound to the main looper, so the view and dialog calls below run on the UI thread whichever
     * thread posts the message. It is passed to the SDK factory and to DelayUtil.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_CARD_START:
                    LogUtils.e("开始读卡");
                    tv.setText("开始读卡");
                    // Records the start so READ_CARD_SUCCESS can show how long the read took.
                    starttime = System.currentTimeMillis();

                    // A new WaitDialog is made for every read. It is dismissed on
                    // READ_CARD_FAILED, on either network error, when the login is refused or
                    // unreadable, or when the idcard response arrives.
                    waitDialog = new WaitDialog(EidActivity.this, 1);
                    waitDialog.show();

                    break;
                case READ_CARD_SUCCESS:


                    // Holds elapsed milliseconds, not a clock time: a start at 1000 and a success
                    // at 3500 store 2500.
                    endtime = System.currentTimeMillis() - starttime;


                    // The success message carries the request id as a String in obj; it is shown
                    // and then sent to the login step.
                    String reqid = (String) msg.obj;

                    // Reopens the gate before the network requests run, so another tag can be read
                    // while they are pending.
                    canReadCard = true;
                    tv.setText("读卡成功   " + reqid + "  时间 " + endtime);

                    getToken(reqid, "your_login_name", "your_password");


                    break;
                case READ_CARD_FAILED:
                    // arg1 carries the error code. It is shown raw and also turned into text by
                    // getMsgBuCode, so -1 produces the tip "-1  读卡错误".
                    int s = msg.arg1;

                    Log.e(TAG, "读卡失败：" + s);
                    tv.setText("读卡失败 " + s);

                    String msgBuCode = getMsgBuCode(s);


                    showTip(s + "  " + msgBuCode);

                    // READ_CARD_FAILED does not reset canReadCard. That happens only when the user
                    // answers the tip dialog.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    break;
                case READ_CARD_DELAY:
                    // arg1 is shown as received, without conversion.
                    int ss = msg.arg1;

                    Log.e("TAG", "ss    " + ss);

                    tv.setText("延迟  ss   " + ss);


                    break;
            }
        }
    };

    private EditText edtype;

    /**
     * Guards onNewIntent so that only one tag is passed to the reader at a time. It is cleared
     * when a read starts and set again on success or by either button in showTip.
     */
    boolean canReadCard = true;

    /**
     * 弹窗是否退出
     *
     * @param msg
     */
    private void showTip(String msg) {

        MyAlertDialog.showDialogForIOS(EidActivity.this, msg, "是否退出NFC读卡？", "退出", "再试一次", new MyAlertDialog.OnCallbackListener() {
            @Override
            public void onConfrimClick(AlertDialog dlg) {

                dlg.dismiss();
                canReadCard = true;
            }

            @Override
            public void onCancelClick(AlertDialog dlg) {

                dlg.dismiss();
                EidActivity.this.finish();
                canReadCard = true;

            }
        });

    }


    private void initNfc() {
        //初始化NFC模块
        Log.e("TAG", "initNfc  1 ");
        // getDefaultAdapter returns null when the device has no NFC hardware, which is the first
        // branch below.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (nfcAdapter == null) {
            tv.setText("设备不支持NFC");
        } else if (!nfcAdapter.isEnabled()) {
            tv.setText("请在系统设置中先启用NFC功能");
        } else {
            // FLAG_ACTIVITY_SINGLE_TOP makes the tag intent reach onNewIntent of this running
            // instance instead of starting a new copy of the activity.
            pi = PendingIntent.getActivity(
                    this, 0, new Intent(this, getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The catch logs and swallows any exception from enabling dispatch, so onResume always
        // completes; pi is null here when NFC was off at startup.
        try {
            Log.e("tag", "onResume");
            if (nfcAdapter != null) {
                Log.e(TAG, "111");
                // With null filters and tech lists, every tag is delivered as
                // ACTION_TAG_DISCOVERED, which is the action onNewIntent checks for.
                nfcAdapter.enableForegroundDispatch(this, pi, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "111e");
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so this activity receives tags only while it is in the foreground.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "触发读卡");
        // A tag is passed on only if the SDK object exists, no read is in progress, and the intent
        // is a tag-discovered intent. Any other intent is ignored.
        if (eid != null && canReadCard && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {

            eid.NFCreadCard(intent);
            // Cleared after the hand-off so that repeated taps during a read are ignored until
            // success or the tip dialog reopens the gate.
            canReadCard = false;

        }
    }


    private void requestCameraPerm() {

        // Runtime permissions exist only from API 23. On older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ) {
                Log.e(TAG, "有权限");
            } else {
                Log.e(TAG, "请求权限");
                // If any one of the six permissions is missing, all six are requested together
                // under code 81, which onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        81);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 81) {
            // 请求被中断时结果为空
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "无所需权限,请在设置中添加权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param b
     * @return
     * @throws Exception
     */
    public static String printHexString(byte[] b) throws Exception {
        // Converts each byte to two uppercase hex digits. The & 0xFF turns a negative byte into
        // the range 0 to 255, so -1 becomes "ff" rather than "ffffffff". A single digit gets a
        // leading zero, so 10 becomes "0a". For example, {10, -1} gives "0AFF", and an empty array
        // gives "".
        String bstr = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            bstr = bstr + hex.toUpperCase();
        }
        return bstr;
    }


    /**
     * First step after a successful read. It posts loginName and password as form parameters
     * through Volley, which calls both listeners on the main thread. On code 0 it pulls
     * data.loginUser.accessToken and passes it to getUserMsg together with reqId.
     */
    private void getToken(final String reqId, String name, final String password) {
        String url = "https://api.example/passport/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.e("返回");

                        try {
                            JSONObject json = new JSONObject(s);
                            // A non-zero code shows the server's msg, closes the wait dialog and
                            // ends the chain here. A missing key throws JSONException, which is
                            // logged below and also closes the dialog.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code != 0) {
                                if (waitDialog != null) {
                                    waitDialog.dismiss();
                                }
                                Toast.makeText(EidActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            } else {
                                // data and loginUser are read with getString and parsed again, so
                                // each nested object is handled as JSON text.
                                String data = json.getString("data");
                                JSONObject dataJson = new JSONObject(data);
                                String accessToken = new JSONObject(dataJson.getString("loginUser")).getString("accessToken");


                                getUserMsg(reqId, accessToken);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.e(Log.getStackTraceString(e));
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network error the chain stops here and getUserMsg is never called.
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }

                LogUtils.e("连接失败");
                Toast.makeText(EidActivity.this, "连接网络失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("loginName", name);
                map.put("password", password);

                return map;
            }
        };

        App.getRequestQueue().add(stringRequest);

    }


    /**
     * Second step. It posts the request id, the access token and the fixed code "IDCARD_CHECK". On
     * code 0 it returns name, idnum and address to the caller and finishes the activity.
     */
    private void getUserMsg(final String reqid, final String accessToken) {
        String url = "https://api.example/idcard";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // The dialog is closed as soon as any response arrives, so a non-zero
                            // code or a JSONException later in this method leaves it closed.
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                            JSONObject json = new JSONObject(s);
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code != 0) {
                                Toast.makeText(EidActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            } else {
                                String data = json.getString("data");
                                JSONObject dataJson = new JSONObject(data);

                                // ciphertext is parsed as a JSON object whose name, idnum and
                                // address fields are read as plain strings.
                                JSONObject person = new JSONObject(dataJson.getString("ciphertext"));

                                String name = person.getString("name");
                                String number = person.getString("idnum");
                                String address = person.getString("address");


                                Intent intent = new Intent();
                                intent.putExtra("name", name);
                                intent.putExtra("number", number);
                                intent.putExtra("address", address);

                                // The caller receives result code 111, with the extras "name",
                                // "number" and "address".
                                setResult(111, intent);

                                finish();


                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed: the activity stays open with no
                            // result set, and canReadCard is already true, so another tap can
                            // start a new read.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                LogUtils.e("连接失败");
                Toast.makeText(EidActivity.this, "连接网络失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("reqId", reqid);
                map.put("token", accessToken);
                map.put("code", "IDCARD_CHECK");

                return map;
            }
        };

        App.getRequestQueue().add(stringRequest);

    }


    /**
     * Maps a read-failure code from READ_CARD_FAILED to display text for showTip. For example,
     * -53002 gives "NFC - B连接异常". -53011 and -53012 give the same text.
     */
    private String getMsgBuCode(int code) {


        String ss = null;
        switch (code) {
            case -1:
                ss = "读卡错误";//ret :读卡错误
                break;
            case -53009:
                ss = "IP或 域名为空";//ret :IP或 域名为空
                break;
            case -53010:
                ss = "port错误";//ret :port错误
                break;
            case -53011:
                ss = "NfcAdapter对象为空";//ret :NfcAdapter对象为空
                break;
            case -53012:
                ss = "NfcAdapter对象为空";//ret :NfcAdapter对象为空
                break;
            case -53013:
                ss = "Activity对象为空";//ret :Activity对象为空
                break;
            case -53020:
                ss = "外部输入参数为空";//ret :外部输入参数为空
                break;
            case -53002:
                ss = "NFC - B连接异常";//ret :NFC - B连接异常
                break;
            case -53006:
                ss = "intent对象为空";//ret :intent对象为空
                break;
            case -53007:
                ss = "Context对象为空";//ret :context对象为空
                break;
            case -53008:
                ss = "Handler对象为空";//ret :Handler对象为空
                break;
            case -13010:
                ss = "解析域名异常";//ret :解析域名异常
                break;
            case -13001:
                ss = "\tCID为空";//ret :CID为空
                break;
            case -13002:
                ss = "设备ID为空";//ret :设备ID为空
                break;
            case -13003:
                ss = "CID错误";//ret :CID错误
                break;
            case -13012:
                ss = "客户端数据错误";//ret :客户端数据错误
                break;
            case -13011:
                ss = " 重复次数无效";//ret :重复次数无效
                break;
            case -13007:
                ss = "终端存储权限不足";//ret :终端存储权限不足
                break;
            case -13009:
                ss = "输入参数无效";//ret :输入参数无效
                break;
            case -22003:
                ss = "数据传输错误";//ret :数据传输错误
                break;
            case -20001:
                ss = "网络连接异常";//ret :网络连接异常
                break;
            case -20002:
                ss = "网络异常断开";//ret :网络异常断开
                break;
            case -20003:
                ss = "连接时延服务超时";//ret :连接时延服务超时
                break;
            case -20004:
                ss = "连接时延服务异常";//ret :连接时延服务异常
                break;
            case -33001:
                ss = "卡端外部认证失败";//ret :卡端外部认证失败
                break;
            case -54001:
                ss = "JNI环境异常";//ret :JNI环境异常
                break;
            case -54002:
                ss = "JNI加载异常";//ret :JNI加载异常
                break;
            case -54003:
                ss = "资源释放异常";//ret :资源释放异常
                break;
            case -54004:
                ss = "初始化网关失败";//ret :初始化网关失败
                break;
            case -54005:
                ss = "JNI对象异常";//ret :JNI对象异常
                break;
            case -54006:
                ss = "JNI参数异常";//ret :JNI参数异常
                break;
            case -91004:
                ss = "SAM其他异常";//ret :SAM其他异常
                break;
            case -91005:
                ss = "SAM认证失败";//ret :SAM认证失败
                break;
            case -91006:
                ss = "无空闲SAM";//ret :无空闲SAM
                break;
            case -93002:
                ss = "错误的卡类型";//ret :错误的卡类型
                break;
            case -93004:
                ss = "回调函数数据错误";//ret :回调函数数据错误
                break;
            case -93005:
                ss = "卡认证失败";//ret :卡认证失败
                break;
            case -93006:
                ss = "卡片异常返回";//ret :卡片异常返回
                break;

        }

        // Any code without a case leaves ss null, so a code such as 5 falls through to "未知异常". The
        // method therefore never returns null.
        if (ss == null) {
            ss = "未知异常";
        }


        return ss;


    }


}
