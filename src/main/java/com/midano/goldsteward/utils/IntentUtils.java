/*
 * Shows a new-version dialog built from a JSON update record and records what the user picks.
 * Choosing later sets typeUpdata, while choosing update raises WebViewActivity.isUp and runs a
 * DownloadApk for the record's url on a new thread.
 */
package com.midano.goldsteward.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.midano.goldsteward.DownloadApk;
import com.midano.goldsteward.Other.view.WebViewActivity;

import org.json.JSONObject;

public class IntentUtils {
    // 版本更新状态：-1 未检查，0 已检查（最新或正在更新），1 有新版本但未更新
    public static int typeUpdata = -1;

    /**
     * 提示新版本（version、content），确认后在后台下载 url，进度和安装由 MainFragment.handler 处理。
     */
    public static void tipAppUpdate(View view, Activity activity, JSONObject data) {
        // optString returns an empty string when a key is missing, so a record without url still
        // shows the dialog. The value is final so both listeners can capture it.
        final String url = data.optString("url");
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so it
        // only closes through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本：" + data.optString("version"))
                .setMessage(data.optString("content"))
                .setCancelable(false)
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        typeUpdata = 1;
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the download thread starts.
                        WebViewActivity.isUp = true;
                        new Thread(new DownloadApk(url)).start();
                    }
                })
                .show();
    }
}
