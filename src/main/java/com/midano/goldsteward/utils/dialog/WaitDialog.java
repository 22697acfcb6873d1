/*
 * A progress dialog built in code that cannot be cancelled: a spinner next to one line of text.
 */
package com.midano.goldsteward.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 等待框：type 1 为读身份证，其它为普通加载 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, int type) {
        super(context);
        // The back key cannot close it, so the caller has to dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in raw pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(type == 1 ? "正在读取身份证，请勿移动卡片" : "加载中...");
        layout.addView(text);
        setContentView(layout);
    }
}
