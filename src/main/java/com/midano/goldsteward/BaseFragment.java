/*
 * Base for fragments, with two popup prompts built from the same tip_tip layout: one asks the user
 * to log in, the other says real-name verification is required. Each popup is centered, sized from
 * screen metrics, dims the host activity's window while open and restores it on dismiss. The
 * static bean holds the login info shared across the app, and BaseActivity also reads it when
 * opening the upgrade screen.
 */
package com.midano.goldsteward;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.Other.view.LoginActivity;
import com.midano.goldsteward.mine.UserInfoActivity;

public class BaseFragment extends Fragment {
    /**
     * Static login info shared app-wide; null until assigned elsewhere, and checkSMRZBean reads
     * the merchant id from it.
     */
    public static LoginInfoBean bean;


    public void checkBean(View left_title) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip, null);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tx = (TextView) view.findViewById(R.id.tx);
        TextView tip = (TextView) view.findViewById(R.id.tip);

        tip.setText("\t\t你还未登录，请登录...");
        tx.setText("登 录");

        int widthPixels = getResources().getDisplayMetrics().widthPixels * 6 / 7;
        // 6/7 of width and 2/9 of height, e.g. a 1080x1920 screen gives 925x426 pixels.
        int heightPixels = getResources().getDisplayMetrics().heightPixels * 2 / 9;
        final PopupWindow pwcheckBean = new PopupWindow(view, widthPixels, heightPixels, true);
        // Outside taps close this popup. A background drawable is set because older PopupWindow
        // versions need one for outside touches to dismiss it.
        pwcheckBean.setOutsideTouchable(true);
        pwcheckBean.setBackgroundDrawable(new BitmapDrawable());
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
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // The host activity finishes after login opens, so going back from login doesn't
                // return to it.
                getActivity().finish();
                pwcheckBean.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwcheckBean.dismiss();
            }
        });
        // left_title only supplies the window token; the popup is centered on screen whatever its
        // position.
        pwcheckBean.showAtLocation(left_title, Gravity.CENTER, 0, 0);

    }


    public void checkSMRZBean(View left_title){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tip_tip, null);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        TextView tx = (TextView) view.findViewById(R.id.tx);
        TextView tip = (TextView) view.findViewById(R.id.tip);

        tip.setText("\t\t未完成实名认证无法使用该功能");
        tx.setText("前往认证");

        int widthPixels = getResources().getDisplayMetrics().widthPixels * 6 / 7;
        int heightPixels = getResources().getDisplayMetrics().heightPixels * 2 / 9;
        final PopupWindow pwSMRZ = new PopupWindow(view, widthPixels, heightPixels, true);
        pwSMRZ.setOutsideTouchable(true);
        pwSMRZ.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.6f);

        pwSMRZ.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });

        tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the merchant id from the static bean, which must be non-null when the
                // button is tapped.
                startActivity(new Intent(getActivity(), UserInfoActivity.class)
                        .putExtra("id", bean.getData().getMerchantId()));
                pwSMRZ.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwSMRZ.dismiss();
            }
        });

        pwSMRZ.showAtLocation(left_title, Gravity.CENTER, 0, 0);
    }



    public void backgroundAlpha(float bgAlpha) {
        // Uses the host activity's window; getActivity() returns null once the fragment is
        // detached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
}
