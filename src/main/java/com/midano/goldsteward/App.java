/*
 * Sets up process-wide state when the app starts. On attach it stores the application as a static
 * context and installs MultiDex. onCreate then creates the shared Volley request queue and starts
 * the speech, push, share and crash-report SDKs. The static accessors give the context and queue
 * to code that has no Context of its own, and both stay null until those callbacks have run.
 */
package com.midano.goldsteward;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.midano.goldsteward.friends.application.BaseApplication;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class App extends BaseApplication {

    /**
     * Set in attachBaseContext, so getAppContext returns null only if it is called before the
     * application is attached.
     */
    private static Context applicationContext = null;
    public static RequestQueue requestQueue;

    /**
     * Download directory on external storage used by DownloadApk; filename is appended to it to
     * form the full path of the downloaded file.
     */
    public static String filepath = Environment.getExternalStorageDirectory() + File.separator
            + "tooth" + File.separator;
    public static String filename = "bxjgj.apk";
    public static Toast mToast;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationContext = this;
        // MultiDex.install has to run here, right after super.attachBaseContext, because classes
        // in secondary dex files can't load until it has.
        MultiDex.install(this);   // 突破multidex 65535限制
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 获取请求队列 (Volley needs the application context, which exists only from here on)
        requestQueue = Volley.newRequestQueue(this);
        //讯飞语音
        SpeechUtility.createUtility(App.this, "appid=YOUR_IFLYTEK_APP_IDforce_login=true");

        //极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this); //调用极光推送服务


        ShareSDK.initSDK(this);

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        // 兼容7.0 FileUriExposeException
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }



    public static Context getAppContext() {
        return applicationContext;
    }

    /***
     * 获取请求队列
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
