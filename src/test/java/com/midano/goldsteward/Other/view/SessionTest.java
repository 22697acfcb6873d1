/*
 * Runs these flows by typing into fields and tapping buttons, then checks started intents, toasts,
 * the main preferences, the PersonType session map and Backend's merchant records. submit taps a
 * button and polls until the screen finishes, queues an activity or shows a new toast. It returns
 * the queued intent, or null. signIn uses a fresh LoginActivity each time, and home opens
 * MainActivity without banners and drains the intents its startup queued.
 */
package com.midano.goldsteward.Other.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.IndexActivity;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.home.CardDoctorActivity;
import com.midano.goldsteward.mine.SettingActivity;
import com.midano.goldsteward.share.RWebActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Sign-in, register, password change, key refresh and sign out, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends TestSupport {

    /** Clicks the button and waits for the screen to move on or to show a toast. */
    private static Intent submit(Activity a, int button) {
        // The toast count is read before the tap, so only a toast raised by this tap ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        // peekNextStartedActivity looks without removing, so the intent is still there for the get
        // below.
        idleUntil(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > toasts);
        // Null when the tap only showed a toast or finished the screen.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns the started MainActivity intent on success, or null when login only shows a toast.
     */
    private static Intent signIn(String phone, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        return submit(login, R.id.login_btn);
    }

    /**
     * After sign-in these preferences hold the phone under name, the password under pwd and the
     * merchant id under ID.
     */
    private static SharedPreferences main() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the main screen, without banners: keeps their auto-scroll thread out of this test. */
    private static MainActivity home(Intent intent) {
        Backend.state.remove("banners");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Empties the queue so later getNextStartedActivity calls return only what a later tap
        // started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the permission requests of MainActivity.onCreate
        }
        return home;
    }

    @Test
    public void launcherOpensLoginAndSignInOpensTheMerchantsMainScreen() {
        // On a fresh start the launcher screen goes to LoginActivity.
        Intent next = shadowOf(Robolectric.setupActivity(IndexActivity.class)).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, next);
        type(login, R.id.login_phone, "13900000001");
        type(login, R.id.login_pwd, "123456");
        Intent started = submit(login, R.id.login_btn);

        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The login reply travels as a Serializable LoginInfoBean extra.
        LoginInfoBean info = (LoginInfoBean) started.getSerializableExtra("loginInfo");
        assertEquals(1001, info.getData().getMerchantId());
        assertEquals("金掌柜商行", info.getData().getName());
        assertEquals("13900000001", started.getStringExtra("phone"));
        assertEquals("13900000001", main().getString("name", ""));
        assertEquals("123456", main().getString("pwd", ""));
        assertEquals(1001, main().getInt("ID", 0));
        // The token PersonType saved must equal the one Backend now holds for this merchant.
        assertEquals(Backend.merchantByPhone("13900000001").get("accessToken").getAsString(),
                new PersonType(login).readMap().get("accessToken"));
        MainActivity home = home(started);
        assertEquals("金掌柜商行", ((TextView) home.findViewById(R.id.name)).getText().toString());
        assertEquals("等级:至尊会员", ((TextView) home.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndEmptyFieldsAreCaughtFirst() {
        // Null means the failed login started nothing and only showed the backend's message.
        assertEquals(null, signIn("13900000001", "654321"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, "13900000001");
        login.findViewById(R.id.login_btn).performClick();
        // Shown at once, without waiting for any answer.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "");
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // An empty Backend token shows that no try in this test signed in.
        assertEquals("", Backend.merchantByPhone("13900000001").get("accessToken").getAsString());
    }

    @Test
    public void registerFromTheLoginScreenThenSignIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        // From the login screen the recommender field starts empty.
        assertEquals("", ((EditText) register.findViewById(R.id.register_tjr)).getText().toString());
        type(register, R.id.register_phone, "13911112222");
        type(register, R.id.register_pwd, "abcdef");
        submit(register, R.id.register_btn);
        // A successful registration shows a toast and finishes the screen instead of starting
        // another one.
        assertTrue(register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Intent started = signIn("13911112222", "abcdef");
        LoginInfoBean info = (LoginInfoBean) started.getSerializableExtra("loginInfo");
        assertEquals("13911112222", info.getData().getPhone());
        // A newly registered account starts at level 1.
        assertEquals(1, info.getData().getLevel());
    }

    @Test
    public void registerFromTheSharePopupStoresTheRecommender() {
        MainActivity home = home(signIn("13900000001", "123456"));
        home.findViewById(R.id.layout_bottom_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.zc_mdm).performClick();
        Intent toRegister = shadowOf(home).getNextStartedActivity();
        RegisterActivity register = open(RegisterActivity.class, toRegister);
        // The sharer's phone is filled in as the recommender.
        assertEquals("13900000001", ((EditText) register.findViewById(R.id.register_tjr)).getText().toString());
        type(register, R.id.register_phone, "13933334444");
        type(register, R.id.register_pwd, "123456");
        submit(register, R.id.register_btn);

        // Backend stores the recommender's phone and name on the new merchant.
        assertEquals("13900000001", Backend.merchantByPhone("13933334444").get("recommendphone").getAsString());
        assertEquals("金掌柜商行", Backend.merchantByPhone("13933334444").get("recommendName").getAsString());
        assertEquals(MainActivity.class.getName(), signIn("13933334444", "123456").getComponent().getClassName());
    }

    @Test
    public void changePasswordFromTheLoginScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The phone typed on login is carried over to the forgot-password screen.
        type(login, R.id.login_phone, "13900000002");
        login.findViewById(R.id.login_forget).performClick();
        Forget_pwdActivity forget = open(Forget_pwdActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("13900000002", ((EditText) forget.findViewById(R.id.forget_phone)).getText().toString());
        type(forget, R.id.forget_pwd, "newpass1");
        submit(forget, R.id.forget_btn);
        assertTrue(forget.isFinishing());

        // The old password now fails with the usual message, and the new one signs in.
        assertNull(signIn("13900000002", "123456"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), signIn("13900000002", "newpass1").getComponent().getClassName());
    }

    @Test
    public void changePasswordFromSettingsKeepsTheKeyRefreshWorking() {
        signIn("13900000001", "123456");
        // The token before the change, used below to notice the refresh.
        String oldToken = new PersonType(RuntimeEnvironment.getApplication()).readMap().get("accessToken");
        SettingActivity settings = open(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("phone", "13900000001"));
        settings.findViewById(R.id.alter_pw_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));
        Forget_pwdActivity forget = open(Forget_pwdActivity.class, next);
        assertEquals("修改密码", ((TextView) forget.findViewById(R.id.forget_title)).getText().toString());
        type(forget, R.id.forget_pwd, "changed9");
        submit(forget, R.id.forget_btn);
        // The saved password follows the change. refreshRefusedAsksToSignInAgain shows that a
        // stale saved pwd makes the refresh fail.
        assertEquals("changed9", main().getString("pwd", ""));

        // The wait ends once the stored token differs from the old one, and that token must match
        // Backend's.
        settings.getCheckKEY();
        idleUntil(() -> !oldToken.equals(new PersonType(settings).readMap().get("accessToken")));
        assertEquals(Backend.merchantByPhone("13900000001").get("accessToken").getAsString(),
                new PersonType(settings).readMap().get("accessToken"));
    }

    @Test
    public void expiredKeyIsRefreshedAndTheNextTrySucceeds() {
        Intent started = signIn("13900000001", "123456");
        String oldKey = new PersonType(RuntimeEnvironment.getApplication()).readMap().get("secretKey");
        Backend.expireTokens();
        CardDoctorActivity doctor = open(CardDoctorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardDoctorActivity.class)
                        .putExtra("loginInfo", started.getSerializableExtra("loginInfo")));
        // The first try after expireTokens only gets new keys: secretKey changes and nothing is
        // started.
        doctor.siren(null);
        idleUntil(() -> !oldKey.equals(new PersonType(doctor).readMap().get("secretKey")));
        assertNull(shadowOf(doctor).peekNextStartedActivity());

        // The retry with the new key opens RWebActivity with the title 私人定制.
        doctor.siren(null);
        idleUntil(() -> shadowOf(doctor).peekNextStartedActivity() != null);
        Intent web = shadowOf(doctor).getNextStartedActivity();
        assertEquals(RWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("私人定制", web.getStringExtra("title"));
    }

    @Test
    public void refreshRefusedAsksToSignInAgain() {
        signIn("13900000001", "123456");
        // commit writes synchronously, so the stale password is stored before the refresh reads
        // it.
        main().edit().putString("pwd", "stale1").commit();
        // Any BaseActivity can run getCheckKEY. LoginActivity is used because it starts without
        // extras.
        BaseActivity any = Robolectric.setupActivity(LoginActivity.class);
        any.getCheckKEY();
        // No assert follows, so the test depends on idleUntil seeing the 请重新登录 toast.
        idleUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signOutFromMineClearsTheSessionAndReturnsToLogin() {
        MainActivity home = home(signIn("13900000001", "123456"));
        home.findViewById(R.id.layout_bottom_mine).performClick();
        // The pending transaction runs first so the mine tab's views exist before the logout tap.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.mine_logout).performClick();

        // Logout empties the stored token and resets the saved LoginInfoBean to merchant id 0.
        assertEquals("", new PersonType(home).readMap().get("accessToken"));
        assertEquals(0, new PersonType(home).read().getData().getMerchantId());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // MainActivity is singleTask: the device hands the intent to the running one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, again);
        // Handed the restart intent, the running main screen starts login and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
