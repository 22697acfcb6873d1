/*
 * Login screen. LoginTask posts phone and password to the login endpoint on a worker thread and
 * parses the reply with Gson on the UI thread. On success it stores the bean through PersonType,
 * saves phone, password and merchant id in the "main" preferences that Forget_pwdActivity also
 * reads, sets BaseFragment.bean, opens MainActivity with the bean and phone, and finishes. The
 * register link opens its screen, and the forget link opens its screen prefilled with the typed
 * phone.
 */
package com.midano.goldsteward.Other.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.BaseFragment;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.utils.HttpHelper;
import com.midano.goldsteward.utils.Is;

import okhttp3.FormBody;

public class LoginActivity extends BaseActivity {
    private EditText et_phone, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.login_phone);
        et_pwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString();
                // The phone is checked first, so when both fields are empty only the phone prompt
                // appears.
                if (!Is.isNoEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Is.isNoEmpty(pwd)) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask(phone, pwd).execute();
                }
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Forget_pwdActivity.class)
                        .putExtra("phone", et_phone.getText().toString().trim()));
            }
        });
    }

    /**
     * Keeps the phone and password as they were read at click time, so later edits to the fields
     * do not change a request already started.
     */
    class LoginTask extends AsyncTask<Void, Void, String> {
        private final String phone, pwd;

        LoginTask(String phone, String pwd) {
            this.phone = phone;
            this.pwd = pwd;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return HttpHelper.postFile(UrlConfig.URI + "/api/v1/auth/login",
                    new FormBody.Builder().add("phone", phone).add("password", pwd).build());
        }

        @Override
        protected void onPostExecute(String s) {
            LoginInfoBean info = null;
            try {
                // Gson returns null for a null body and throws on malformed JSON; both cases end
                // in the network error toast below.
                info = new Gson().fromJson(s, LoginInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                Toast.makeText(LoginActivity.this, "网络错误,请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (info.getCode() != 0 || info.getData() == null) {
                // A non-zero code or a reply without data both count as failure and show the
                // server message.
                Toast.makeText(LoginActivity.this, info.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Everything is stored before MainActivity starts, and commit() writes the
                // preferences synchronously.
                new PersonType(LoginActivity.this).save(info);
                getSharedPreferences("main", Context.MODE_PRIVATE).edit().putString("name", phone)
                        .putString("pwd", pwd).putInt("ID", info.getData().getMerchantId()).commit();
                // Static field, so the bean stays visible to any code reading BaseFragment.bean
                // until it is replaced.
                BaseFragment.bean = info;
                // LoginInfoBean and its DataBean are Serializable, which lets the whole bean
                // travel as an extra.
                startActivity(new Intent(LoginActivity.this, MainActivity.class)
                        .putExtra("loginInfo", info).putExtra("phone", phone));
                // Finishing here takes login off the back stack.
                finish();
            }
        }
    }
}
