/*
 * Registration form that sends phone, password and referrer phone through MyTask to the register
 * endpoint. The referrer field is prefilled only when the intent carries extra "1" equal to 1, and
 * it stays editable. On code 0 the server message is shown and the screen closes; on any other
 * code it stays open for another try.
 */
package com.midano.goldsteward.Other.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.Response;
import com.midano.goldsteward.utils.Is;
import com.midano.goldsteward.utils.MyTask;

import java.util.HashMap;

// 注册；从分享弹窗进入时 extra "1" = 1，"tjr" 为推荐人手机号
public class RegisterActivity extends BaseActivity {
    private EditText et_phone, et_pwd, et_tjr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        et_phone = (EditText) findViewById(R.id.register_phone);
        et_pwd = (EditText) findViewById(R.id.register_pwd);
        et_tjr = (EditText) findViewById(R.id.register_tjr);
        if (getIntent().getIntExtra("1", 0) == 1) {
            et_tjr.setText(getIntent().getStringExtra("tjr"));
        }
        findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString();
                // Phone and password gate the request; the referrer is optional.
                if (!Is.isNoEmptyAll(phone, pwd)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("password", pwd);
                // The recommendPhone key is always sent, holding the trimmed field text even when
                // the field is blank.
                params.put("recommendPhone", et_tjr.getText().toString().trim());
                new MyTask(UrlConfig.URI + "/api/v1/auth/register") {
                    @Override
                    protected void doResult(Response t) {
                        if (t.code == 0) {
                            Toast.makeText(RegisterActivity.this, t.message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // For code 30000 the toast shows data as text; any other failure shows
                            // message.
                            Toast.makeText(RegisterActivity.this, t.code == 30000 ? String.valueOf(t.data) : t.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(params);
            }
        });
    }
}
