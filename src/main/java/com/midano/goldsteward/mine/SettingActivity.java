/*
 * Settings screen that restores and saves a voice toggle in the private "main" preferences, opens
 * password change when a phone number was passed in, shows the app version and asks CheckPresenter
 * for an update check. The presenter is built with this activity as its ICheckUpdateView, so the
 * server reply comes back through CheckUpdateBack. That callback parses the JSON and either hands
 * its data object to IntentUtils.tipAppUpdate or shows a toast.
 */
package com.midano.goldsteward.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.view.Forget_pwdActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.mine.model.RateBean;
import com.midano.goldsteward.mine.presenter.CheckPresenter;
import com.midano.goldsteward.mine.view.ICheckUpdateView;
import com.midano.goldsteward.utils.AppUtils;
import com.midano.goldsteward.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements ICheckUpdateView{
    private TextView app_version;
    private PercentRelativeLayout right_msg;
    /**
     * Created during field initialisation, before onCreate, holding this activity as the view that
     * receives results.
     */
    private CheckPresenter presenter = new CheckPresenter(this);
    private RelativeLayout layout_main_chack,pw;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        phone = getIntent().getStringExtra("phone");
        ToggleButton mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        pw = (RelativeLayout) findViewById(R.id.alter_pw_layout);
        pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a phone extra the row does nothing; with one it opens Forget_pwdActivity
                // in type 1 with that number.
                if (phone!=null)
                    startActivity(new Intent(SettingActivity.this, Forget_pwdActivity.class).putExtra("phone",phone).putExtra("type",1));
            }
        });

        SharedPreferences sharedPreferences= getSharedPreferences("main", Context.MODE_PRIVATE);
        // Defaults to off when the key has never been written. The checked state is set before the
        // listener is attached, so restoring it does not write it back.
        boolean yuyin = sharedPreferences.getBoolean("yuyin", false);
        if (yuyin){
            mTogBtn.setChecked(true);
        }else {
            mTogBtn.setChecked(false);
        }
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences shared = getSharedPreferences("main", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();//获取编辑器
                if(isChecked){
                    editor.putBoolean("yuyin", true);
                }else {
                    editor.putBoolean("yuyin", false);
                }
                // commit writes synchronously, so the new value is stored before the listener
                // returns.
                editor.commit();//提交修改
            }
        });
        layout_main_chack = (RelativeLayout) findViewById(R.id.layout_main_chack);
        layout_main_chack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current version name with the platform label "Android"; the answer
                // arrives later in CheckUpdateBack.
                presenter.getCheckUpdate(AppUtils.getVersionName(SettingActivity.this),"Android");
            }
        });
        // The back button, found by the left_return id, also serves as the anchor view passed to
        // tipAppUpdate.
        right_msg = (PercentRelativeLayout) findViewById(R.id.left_return);
        app_version = (TextView) findViewById(R.id.app_version);
        app_version.setText(AppUtils.getVersionName(this));
        right_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void CheckUpdateBack(String result) {
        Log.d("zanZQ","CheckUpdateBack: "+result);
        // A null or empty reply is ignored without any message.
        if (result != null && !result.equals("")){
            try {
                JSONObject object = new JSONObject(result);
                int nResul = object.getInt("code");
                // Code 0 means the reply carries a data object for the update prompt; any other
                // code shows the server's message field, e.g. {"code":1,"message":"x"} shows "x".
                if (nResul == 0){
                    JSONObject jsonObject = object.getJSONObject("data");
                    IntentUtils.tipAppUpdate(right_msg,this,jsonObject);
                }else{
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing code, data or message field, ends here with a fixed
                // toast.
                e.printStackTrace();
                Toast.makeText(this, "版本最新", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getRateInfo(RateBean rateBean) {

    }
}
