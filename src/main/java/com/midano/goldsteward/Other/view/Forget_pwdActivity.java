/*
 * Resets a password. The phone field is prefilled from the "phone" extra, and type 1 changes only
 * the title. The button sends phone and new password through MyTask to the password endpoint. On
 * code 0 it updates the password in the "main" preferences when that entry's name matches this
 * phone, shows the server message and closes; otherwise it stays open with an error toast.
 */
package com.midano.goldsteward.Other.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.Response;
import com.midano.goldsteward.utils.Is;
import com.midano.goldsteward.utils.MyTask;

import java.util.HashMap;

// 找回密码；type 1 为设置中的修改密码
public class Forget_pwdActivity extends BaseActivity {
    private EditText et_phone, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        et_phone = (EditText) findViewById(R.id.forget_phone);
        et_pwd = (EditText) findViewById(R.id.forget_pwd);
        et_phone.setText(getIntent().getStringExtra("phone"));
        if (getIntent().getIntExtra("type", 0) == 1) {
            ((TextView) findViewById(R.id.forget_title)).setText("修改密码");
        }
        findViewById(R.id.forget_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are final because the MyTask callback reads them later. Only the phone is
                // trimmed, so spaces inside a password are kept.
                final String phone = et_phone.getText().toString().trim();
                final String pwd = et_pwd.getText().toString();
                if (!Is.isNoEmptyAll(phone, pwd)) {
                    Toast.makeText(Forget_pwdActivity.this, "请输入手机号和新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", pwd);
                new MyTask(UrlConfig.URI + "/api/v1/auth/password") {
                    @Override
                    protected void doResult(Response t) {
                        if (t.code == 0) {
                            // 已登录账号的密码同步更新，刷新密钥时使用
                            SharedPreferences sp = getSharedPreferences("main", Context.MODE_PRIVATE);
                            // Only the account saved at login under "name" is updated; a reset for
                            // a different phone leaves the preferences untouched.
                            if (phone.equals(sp.getString("name", ""))) {
                                sp.edit().putString("pwd", pwd).commit();
                            }
                            Toast.makeText(Forget_pwdActivity.this, t.message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // For code 30000 the toast shows data as text; any other failure shows
                            // message.
                            Toast.makeText(Forget_pwdActivity.this, t.code == 30000 ? String.valueOf(t.data) : t.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(params);
            }
        });
    }
}
