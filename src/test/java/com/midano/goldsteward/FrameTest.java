/*
 * Robolectric tests that use the main screen and the screens it opens as a user would. They tap
 * footer tabs, share popup entries, the 我的 entries, settings, video lists and the back key, then
 * check the shown fragment, text colors, icons, toasts and the intents that were started. Every
 * activity is opened through start, which records its controller so closeAll can take each one
 * down after the test. open gives Backend.state an empty banner list and then starts MainActivity
 * with the intent mainIntent builds from signIn for a phone. Some checks call HttpHelper directly
 * against the same Backend state the screens use.
 */
package com.midano.goldsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.midano.goldsteward.Other.view.Forget_pwdActivity;
import com.midano.goldsteward.Other.view.LoginActivity;
import com.midano.goldsteward.Other.view.RegisterActivity;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.config.UrlConfig;
import com.midano.goldsteward.home.ManageMentActivity;
import com.midano.goldsteward.home.VideoListActivity;
import com.midano.goldsteward.home.ZhanYeActivity;
import com.midano.goldsteward.home.view.VideoFragment;
import com.midano.goldsteward.mine.CardManageActivity;
import com.midano.goldsteward.mine.MineFragment;
import com.midano.goldsteward.mine.SettingActivity;
import com.midano.goldsteward.mine.UserInfoActivity;
import com.midano.goldsteward.share.RWebActivity;
import com.midano.goldsteward.utils.HttpHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import okhttp3.FormBody;

/** Main screen frame: footer tabs, share popup, 交易, 我的, settings, videos, back key. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest extends TestSupport {
    /**
     * Controllers of every activity opened through start, in opening order. The recreate test
     * takes index 0 as main's controller, so open must be the first start in such a test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The main screen under test. The view helpers below read from it.
     */
    private MainActivity main;

    /** Stores the session as the login does and opens the main screen. */
    private void open(String phone) {
        // No banners: keeps their auto-scroll thread out of this test.
        Backend.state.add("banners", new com.google.gson.JsonArray());
        // The sign-in result and the phone go into the intent, so the screen opens as that
        // merchant.
        main = start(MainActivity.class, mainIntent(signIn(phone), phone));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @After
    public void closeAll() {
        // Reversed so screens opened later close before the ones that opened them.
        Collections.reverse(opened);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next queued
     * one, or null when none is left. assertNull(next(main)) relies on this.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> type, Intent i) {
        // Compares only the target class name, not extras or flags. A null intent fails with a
        // NullPointerException instead of an assertion message.
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    private Fragment shown() {
        // Tabs are swapped by hiding fragments, so the shown tab is the one in R.id.ll that is not
        // hidden. Returns null if none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ll && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private int color(int textId) {
        return ((TextView) main.findViewById(textId)).getCurrentTextColor();
    }

    private int icon(int imageId) {
        // The footer icons are compared by the drawable resource id each ImageView was created
        // from.
        return shadowOf(((ImageView) main.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the share popup and taps one of its entries. */
    private void share(int entry) {
        // The popup shows on the application, so the latest recorded popup is the share menu just
        // opened. The second assert checks that tapping an entry closes it.
        main.findViewById(R.id.layout_bottom_share).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        pw.getContentView().findViewById(entry).performClick();
        assertFalse(pw.isShowing());
    }

    private static List<String> rows(View root) {
        ListView list = root.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet reads as zero rows, so idleUntil can poll before data
        // arrives. Rows are compared through String.valueOf of each adapter item.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void footerSwitchesTabsAndMarksTheChosenOne() {
        open("13900000001");
        // Colors come from resources so the assertions follow the app's palette.
        int blue = main.getResources().getColor(R.color.blue), gray = main.getResources().getColor(R.color.colorGray);
        assertEquals("MainFragment", shown().getClass().getSimpleName());
        assertEquals(blue, color(R.id.s_text_home));
        main.findViewById(R.id.layout_bottom_mine).performClick();
        // Each tap is followed by idle so the fragment switch has run before shown() is read.
        idle();
        assertTrue(shown() instanceof MineFragment);
        assertEquals(blue, color(R.id.s_text_mine));
        assertEquals(gray, color(R.id.s_text_home));
        assertEquals(R.drawable.mine_blue, icon(R.id.s_img_mine));
        assertEquals(R.drawable.home, icon(R.id.s_img_home));
        main.findViewById(R.id.layout_bottom_trans).performClick();
        idle();
        // The 交易 tab's content is ManageMentActivity, used here as a Fragment.
        assertTrue(shown() instanceof ManageMentActivity);
        assertEquals(blue, color(R.id.s_text_trans));
        assertEquals(gray, color(R.id.s_text_mine));
        main.findViewById(R.id.layout_bottom_sk).performClick();
        idle();
        assertEquals("PayActivity", shown().getClass().getSimpleName());
        main.findViewById(R.id.layout_bottom_home).performClick();
        idle();
        assertEquals("MainFragment", shown().getClass().getSimpleName());
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());   // all four kept, and the footer
    }

    @Test
    public void recreatedMainScreenHoldsOneHomeTab() {
        open("13900000001");
        // recreate rebuilds the activity as on a configuration change, so its fragments come back
        // from saved state. The rebuilt controller stays in opened, so closeAll takes down the new
        // instance.
        main = ((ActivityController<MainActivity>) opened.get(0)).recreate().get();
        int homes = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counting by class catches a restored home fragment plus a newly added one, which
            // would give 2.
            homes += f instanceof com.midano.goldsteward.home.MainFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        assertEquals("MainFragment", shown().getClass().getSimpleName());
    }

    @Test
    public void withoutLoginTheHomeTabAsksToLogIn() {
        // Same empty banner list as open, set by hand because this test starts without signing in.
        Backend.state.add("banners", new com.google.gson.JsonArray());
        // Both storage permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // A plain intent with no session extras, so the screen runs as signed out.
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.sj_layout).performClick();
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The tip keeps its two leading tab characters, so the text is compared exactly.
        assertEquals("\t\t你还未登录，请登录...", ((TextView) tip.findViewById(R.id.tip)).getText().toString());
        tip.findViewById(R.id.tx).performClick();
        assertStarted(LoginActivity.class, next(main));
    }

    @Test
    public void reviewAccountOpensOnTransWithoutHomeAndCollectionAndSharesNothing() {
        // With this phone the main screen opens on the 交易 tab, and the home and collection tabs
        // are hidden.
        open("13800138000");
        assertTrue(shown() instanceof ManageMentActivity);
        assertEquals(main.getResources().getColor(R.color.blue), color(R.id.s_text_trans));
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom_sk).getVisibility());
        // Both entries are tapped, and each still closes the popup.
        share(R.id.share_zu);
        share(R.id.zc_mdm);
        // next removes one intent at a time, so null here means neither tap started anything.
        assertNull(next(main));
    }

    @Test
    public void shareEntriesOpenTheSharePageRegistrationAndFriends() {
        open("13900000001");
        share(R.id.share_zu);
        Intent i = next(main);
        assertStarted(RWebActivity.class, i);
        // The share page gets type 0, the merchant number and a share url that carries the phone.
        assertEquals(0, i.getIntExtra("type", -1));
        assertEquals("1001", i.getStringExtra("no"));
        assertEquals("http://api.wallet.example/share/share.html?phone=13900000001", i.getStringExtra("url"));
        share(R.id.zc_mdm);
        i = next(main);
        assertStarted(RegisterActivity.class, i);
        // tjr carries the sharer's phone into registration as the recommender.
        assertEquals("13900000001", i.getStringExtra("tjr"));
        share(R.id.friends);
        i = next(main);
        assertStarted(com.midano.goldsteward.friends.activity.MainActivity.class, i);
        // The intent taken from main is started for real so the friends list loads.
        Activity friends = start(com.midano.goldsteward.friends.activity.MainActivity.class, i);
        idleUntil(() -> rows(friends.getWindow().getDecorView()).size() == 1);
        // The single row starts with the invited shop's name and phone, separated by a full-width
        // space.
        assertTrue(rows(friends.getWindow().getDecorView()).get(0).startsWith("新手小店　13900000002"));
    }

    @Test
    public void unverifiedMerchantGetsTheRealNamePopupInsteadOfSharing() {
        // This phone belongs to a merchant without real-name verification, so sharing is refused.
        open("13900000002");
        share(R.id.share_zu);
        assertNull(next(main));
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("\t\t未完成实名认证无法使用该功能", ((TextView) tip.findViewById(R.id.tip)).getText().toString());
        // The popup's button leads to the user-info screen with this merchant's id.
        tip.findViewById(R.id.tx).performClick();
        Intent i = next(main);
        assertStarted(UserInfoActivity.class, i);
        assertEquals(1002, i.getIntExtra("id", 0));
    }

    @Test
    public void transTabListsTheMerchantsOrdersWithAnUnpaidOnePlacedElsewhere() {
        // Places an unpaid upgrade order straight through HttpHelper before the screen opens.
        // contains("barCode") only checks that the reply mentions a bar code.
        assertTrue(HttpHelper.postFile(UrlConfig.newTYJK, new FormBody.Builder().add("merchantNo", "1001")
                .add("money", "199").add("level", "2").add("rechargeType", "onlineTop").build()).contains("barCode"));
        open("13900000001");
        main.findViewById(R.id.layout_bottom_trans).performClick();
        idle();
        View trans = shown().getView();
        // Waits for three rows: the merchant's existing orders plus the order placed above.
        idleUntil(() -> rows(trans).size() == 3);
        List<String> rows = rows(trans);
        // The row text is the failure message, so a mismatch prints what was shown. The order sent
        // with level 2 is listed as a 3级 upgrade.
        assertTrue(rows.get(0), rows.get(0).startsWith("收款-广州荔湾餐饮店　¥1200.00\n2026-03-01 10:15:20　支付成功"));
        assertTrue(rows.get(2), rows.get(2).startsWith("会员升级-3级　¥199.00") && rows.get(2).endsWith("待支付"));
        // Asking the trans list for an unknown merchant number returns code 30000.
        assertEquals(30000, new Gson().fromJson(HttpHelper.postFile(UrlConfig.URI + "/api/v1/trans/list",
                new FormBody.Builder().add("merchantNo", "999").build()), JsonObject.class).get("code").getAsInt());
    }

    @Test
    public void mineTabShowsTheMerchantAndItsEntriesAndLogsOut() {
        open("13900000001");
        main.findViewById(R.id.layout_bottom_mine).performClick();
        idle();
        assertEquals("金掌柜商行", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("13900000001", ((TextView) main.findViewById(R.id.mine_phone)).getText().toString());
        // The level label is "等级:" plus entry 2 of R.array.name for this merchant.
        assertEquals("等级:" + main.getResources().getStringArray(R.array.name)[2],
                ((TextView) main.findViewById(R.id.mine_level)).getText().toString());
        main.findViewById(R.id.mine_realname).performClick();
        Intent i = next(main);
        assertStarted(UserInfoActivity.class, i);
        assertEquals(1001, i.getIntExtra("id", 0));
        // The real-name entry passes the merchant id and its checkState, here 2.
        assertEquals(2, i.getIntExtra("checkState", -1));
        main.findViewById(R.id.mine_card).performClick();
        i = next(main);
        assertStarted(CardManageActivity.class, i);
        assertEquals(0, i.getIntExtra("type", -1));
        main.findViewById(R.id.mine_setting).performClick();
        i = next(main);
        assertStarted(SettingActivity.class, i);
        assertEquals("13900000001", i.getStringExtra("phone"));
        // Logout clears the userPraises preferences and restarts MainActivity instead of opening
        // login directly.
        main.findViewById(R.id.mine_logout).performClick();
        i = next(main);
        assertStarted(MainActivity.class, i);
        assertTrue(main.getSharedPreferences("userPraises", Context.MODE_PRIVATE).getAll().isEmpty());
        ((ActivityController<MainActivity>) opened.get(0)).newIntent(i);   // singleTask: the running one gets it
        // Given the restart intent, the running main screen starts login and finishes itself.
        assertStarted(LoginActivity.class, next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsKeepTheVoiceSwitchShowTheVersionAndChangePassword() {
        // Opened directly with only the phone extra, without the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("phone", "13900000001");
        SettingActivity s = start(SettingActivity.class, intent);
        assertEquals("1.0", ((TextView) s.findViewById(R.id.app_version)).getText().toString());
        s.findViewById(R.id.mTogBtn).performClick();
        // The toggle writes yuyin=true to the main preferences as soon as it is tapped.
        assertTrue(s.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("yuyin", false));
        // A second SettingActivity reads the stored value, so the switch state outlives the
        // screen.
        assertTrue(((android.widget.ToggleButton) start(SettingActivity.class, intent).findViewById(R.id.mTogBtn)).isChecked());
        s.findViewById(R.id.alter_pw_layout).performClick();
        Intent i = next(s);
        assertStarted(Forget_pwdActivity.class, i);
        // type 1 sends Forget_pwdActivity into password-change mode, and SessionTest checks its
        // title for this.
        assertEquals(1, i.getIntExtra("type", 0));
        assertEquals("13900000001", i.getStringExtra("phone"));
    }

    @Test
    public void zhanYeShowsTheMerchantAndItsVideoTabsListEachType() {
        open("13900000001");
        // The management entry on main leads to ZhanYeActivity, whose intent is then started for
        // real.
        main.findViewById(R.id.management).performClick();
        ZhanYeActivity zy = start(ZhanYeActivity.class, next(main));
        assertEquals("金掌柜商行", ((TextView) zy.findViewById(R.id.zy_name)).getText().toString());
        zy.findViewById(R.id.zy_video).performClick();
        VideoListActivity videos = start(VideoListActivity.class, next(zy));
        // Tab 1 starts with two videos. getInstance is called again on every poll.
        idleUntil(() -> rows(VideoFragment.getInstance(1).getView()).size() == 2);
        videos.findViewById(R.id.jx).performClick();
        // Tab 2's view can still be null right after the tap, hence the null check before counting
        // rows.
        idleUntil(() -> VideoFragment.getInstance(2).getView() != null && rows(VideoFragment.getInstance(2).getView()).size() == 1);
        assertTrue(VideoFragment.getInstance(1).isHidden());
        assertEquals("收款操作教学", rows(VideoFragment.getInstance(2).getView()).get(0));
        ListView list = VideoFragment.getInstance(2).getView().findViewById(R.id.list);
        // performItemClick on the first child runs the list's item listener as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent i = next(videos);
        assertStarted(WebViewActivity.class, i);
        // The tapped video opens in WebViewActivity with that video's page url.
        assertEquals("http://wallet.example/video/201.html", i.getStringExtra("url"));
    }

    /**
     * Makes ActivityManager report one task whose top activity is the given class. The back-key
     * test calls this before each onBackPressed so the reported top matches the screen being
     * tested.
     */
    private static void topActivity(Class<?> type) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), type);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void backKeyAsksTwiceOnTheMainScreenAndClosesOtherScreens() {
        open("13900000001");
        topActivity(MainActivity.class);
        // The first back press on main only shows a toast, and the second one finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Other screens close on a single back press.
        SettingActivity s = start(SettingActivity.class, new Intent(main, SettingActivity.class));
        topActivity(SettingActivity.class);
        s.onBackPressed();
        assertTrue(s.isFinishing());
        Activity friends = start(com.midano.goldsteward.friends.activity.MainActivity.class,
                new Intent(main, com.midano.goldsteward.friends.activity.MainActivity.class));
        topActivity(com.midano.goldsteward.friends.activity.MainActivity.class);
        friends.onBackPressed();
        assertTrue(friends.isFinishing());
    }

    @Test
    public void storagePermissionAnswerIsToasted() {
        open("13900000001");
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Same request code both times, so only the grant result decides which toast appears.
        main.onRequestPermissionsResult(24, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("已获得授权！", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(24, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得授权！", ShadowToast.getTextOfLatestToast());
    }
}
