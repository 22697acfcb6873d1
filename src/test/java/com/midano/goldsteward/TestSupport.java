package com.midano.goldsteward;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.entity.PersonType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the stub backend once, resets its state before each test, and waits for answers. */
public abstract class TestSupport {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void resetBackend() throws Exception {
        Backend.reset();
    }

    /**
     * Signs the merchant in as LoginActivity does: fresh keys, the stored session and the shared
     * bean, with storage already granted so that MainActivity asks for nothing.
     */
    public static LoginInfoBean signIn(String phone) {
        JsonObject merchant = Backend.merchantByPhone(phone);
        Backend.issueKeys(merchant);
        LoginInfoBean bean = new Gson().fromJson("{\"code\":0,\"data\":" + merchant + "}", LoginInfoBean.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new PersonType(app).save(bean);
        app.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putString("name", phone)
                .putString("pwd", "123456").putInt("ID", bean.getData().getMerchantId()).commit();
        BaseFragment.bean = bean;
        return bean;
    }

    /** The intent LoginActivity opens the main screen with. */
    public static Intent mainIntent(LoginInfoBean bean, String phone) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("loginInfo", bean).putExtra("phone", phone);
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field of this screen. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the condition holds, as network answers arrive; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
