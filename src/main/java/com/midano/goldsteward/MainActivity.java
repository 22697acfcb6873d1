/*
 * Hosts the main screen: a footer fragment plus up to four content fragments that share one
 * container, with only one shown at a time. onCreate picks the starting tab from the "type" extra
 * and then asks for storage permissions. It forces tab 2 when the "phone" extra equals a fixed
 * number or the current day count is below a fixed threshold. The footer calls back into
 * replaceFragment to switch tabs. A main-thread Handler sets a static flag after a delay and
 * retries push-alias registration when the push library reports a timeout. A new intent delivered
 * to a running instance sends the user to login and closes this one.
 */
package com.midano.goldsteward;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.midano.goldsteward.Other.view.LoginActivity;
import com.midano.goldsteward.home.MainFragment;
import com.midano.goldsteward.home.ManageMentActivity;
import com.midano.goldsteward.home.view.PayActivity;
import com.midano.goldsteward.mine.MineFragment;
import com.midano.goldsteward.utils.Is;

import java.util.Date;
import java.util.Set;

public class MainActivity extends BaseActivity {
    /**
     * Tab fragments are created lazily: each stays null until its tab is first chosen, and after
     * that it is hidden and shown rather than recreated.
     */
    private Fragment mainfragment, sharefragment, infofragment, minefragment, layout_footer;
    /**
     * Handler message codes: MSG_SET_ALIAS carries the alias string in msg.obj, and dandian only
     * sets isbenren.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int dandian = 789;
    private  ImageView s_img_share;
    /**
     * Public and static, so other classes can read it without holding a reference to this
     * activity.
     */
    public static boolean isbenren=false;
    private mFooter footer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built afresh below, so saved fragments are not restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // This is the activity's own copy of the share icon, which rotate1 and rotate2 animate.
        s_img_share =  (ImageView) findViewById(R.id.s_img_share);

        // initFooter depends on this lookup finding an mFooter in the layout.
        footer = (mFooter) getSupportFragmentManager().findFragmentById(R.id.layout_footer);
        int type = getIntent().getIntExtra("type", 0);
        Date date = new Date();
        // Whole days since the Unix epoch in UTC, by integer division of milliseconds:
        // 1,000,000,000,000 ms gives 1,000,000,000 s, then 16,666,666 min, then 277,777 h, then
        // 11,574 days.
        long ti = date.getTime() / 1000 / 60 / 60 / 24;
        Log.d("zan", "onCreateView: " + ti);
        String phone = getIntent().getStringExtra("phone");
        // Either condition overrides the extra. The null check keeps equals from running on null.
        // The footer makes the same test so that its highlight and hidden buttons match this tab.
        if ((phone != null && !phone.isEmpty() && phone.equals("13800138000")) || ti < 17625) {
            type = 2;
        }
        // Types 0 to 3 select a tab. Any other value only hides tabs and commits an otherwise
        // empty transaction.
        initFragment(type);
        // After 6 seconds the dandian case sets the static isbenren to true, unless the screen is
        // destroyed first. Nothing shown here resets it, so it stays true for later instances in
        // the same process.
        mHandler.sendEmptyMessageDelayed(dandian,6000);
        // One request at a time, with request code 24: on API 23 and later a missing write
        // permission is asked for together with read; otherwise a missing read permission is
        // asked for alone.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= 23) {
            // 申请写入外部存储器的权限
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 申请读取外部存储器的权限
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE}, 24);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 24 covers both requests made in onCreate. Only the first result is checked, which
        // is the write permission when both were asked for.
        if (requestCode == 24) {
            // grantResults can be empty when the request is interrupted, and the catch keeps index
            // 0 from crashing the callback.
            try {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "已获得授权！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "未获得授权！", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // A null token removes every pending message, both dandian and any queued alias retry, so
        // none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initFragment(int type) {
        replaceFragment(type);
    }

    /**
     * Moves only the footer highlight. The caller must pass a footer position (0 to 4), not a tab
     * index.
     */
    public void initFooter(int index) {
        footer.changeStyle(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an already running instance always restarts at login, whatever
        // the intent holds.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Every existing tab is hidden first, then the chosen one is shown or added, all in one
     * transaction. Example: the first switch from 0 to 3 hides mainfragment and adds a new
     * MineFragment to R.id.ll.
     */
    public void replaceFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (Is.isNoEmptyAll(mainfragment)) {
            ft.hide(mainfragment);
        }
        if (Is.isNoEmptyAll(sharefragment)) {
            ft.hide(sharefragment);
        }
        if (Is.isNoEmptyAll(infofragment)) {
            ft.hide(infofragment);
        }
        if (Is.isNoEmptyAll(minefragment)) {
            ft.hide(minefragment);
        }
        switch (index) {
            case 0:
                if (Is.isNoEmptyAll(mainfragment)) {
                    ft.show(mainfragment);
                } else {
                    mainfragment = new MainFragment();
                    ft.add(R.id.ll, mainfragment);
                }
                break;
            case 1:
                if (Is.isNoEmptyAll(sharefragment)) {
                    ft.show(sharefragment);
                } else {
                    sharefragment = new PayActivity();
                    ft.add(R.id.ll, sharefragment);
                }
                break;
            case 2:
                if (Is.isNoEmptyAll(infofragment)) {
                    ft.show(infofragment);
                } else {
                    infofragment = new ManageMentActivity();
                    ft.add(R.id.ll, infofragment);
                }
                break;
            case 3:
                if (Is.isNoEmptyAll(minefragment)) {
                    ft.show(minefragment);
                } else {
                    minefragment = new MineFragment();
                    ft.add(R.id.ll, minefragment);
                }
                break;
        }
        // commit is applied asynchronously, and like any support-library commit it throws if made
        // after the activity state has been saved.
        ft.commit();
    }

    /**
     * Tilts the icon 23 degrees counter-clockwise about its centre in 100 ms. fillAfter keeps it
     * tilted until rotate2 turns it back.
     */
    public void rotate1() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, -23, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        s_img_share.startAnimation(rotateAnimation);
    }

    public void rotate2() {
        RotateAnimation rotateAnimation = new RotateAnimation(-23, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        s_img_share.startAnimation(rotateAnimation);
    }
    /**
     * The Handler is built without a Looper, so it binds to the thread creating the activity, the
     * main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                case dandian:
                    isbenren=true;
                    break;
                default:
                    Log.e("tag", "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 is logged as success. 6002 (timeout) requeues the same alias after 60,000 ms with no
     * retry limit, and every other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.e("tag", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.e("tag", logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("tag", logs);
            }
        }

    };
}
