/*
 * Drives MainActivity's home tab under Robolectric against the stub backend. Each test signs a
 * merchant in through TestSupport.signIn, builds MainActivity from the login intent, then pumps
 * the main looper with idleUntil until network answers have changed the views. Banner pages come
 * straight from the pager's adapter instead of swiping. Clicks are judged by the intent they queue
 * on the activity's shadow, not by opening the next screen. Backend data that a test changes, such
 * as extra banners or expired tokens, is changed before the screen opens or between clicks, and
 * resetBackend in the superclass restores it before the next test.
 */
package com.midano.goldsteward.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.entity.PersonType;
import com.midano.goldsteward.mine.UserInfoActivity;
import com.midano.goldsteward.share.RWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** Home tab: banners, card marquee, the merchant's level, every entry, the key refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Set only by open, so it stays null in a test that fails before opening, and close checks for
     * that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Signs the merchant in as the login does (fresh keys, session stored) and opens the main screen. */
    private void open(String phone) {
        // setup() runs the whole start-up sequence through resume, so the home fragment is
        // attached and its first requests are sent before open returns.
        controller = Robolectric.buildActivity(MainActivity.class, mainIntent(signIn(phone), phone)).setup();
        activity = controller.get();
    }

    /**
     * Tears down only the MainActivity built by open; a PromoteActivity that a test builds itself
     * must be destroyed by that test.
     */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();   // ends the banner thread
        }
    }

    /**
     * Casts blindly, so an id that is not a TextView throws ClassCastException, and an id missing
     * from the layout throws NullPointerException.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page the banner pager would show for this position, built by the pager's own adapter. */
    private View bannerPage(int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Instantiating into a throwaway FrameLayout gives a page bound with the adapter's own
        // click listener, without it being the page on screen. Position 3 with three banners is
        // banner 1 again, which shows the adapter wraps positions.
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(activity), position);
    }

    /**
     * Returns the intent the click started at once, or null when the click started nothing
     * synchronously; the toast and popup checks rely on that null. Each call removes one intent
     * from the shadow's queue.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent waitForStart() {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array; calling it again after the loop would give null.
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void bannersShowTheirTextAndTheDotFollowsToTheLastBanner() {
        open("13900000001");
        // The roll text comes from the banner answer, so once it matches, the dots and pages are
        // built from that answer as well.
        idleUntil(() -> text(R.id.rollText).equals("金管家温馨提示：信用卡代还上线，点击首页轮播图即可办理"));
        ViewGroup dots = activity.findViewById(R.id.dot_layout);
        assertEquals(3, dots.getChildCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int page = 0; page < 7; page++) {     // twice round, through the last banner
            pager.setCurrentItem(page);
            for (int d = 0; d < 3; d++) {
                // Only dot page % 3 may be enabled. For example, page 5 gives 5 % 3 = 2, so the
                // third dot alone is enabled, and page 6 brings the first dot back.
                assertEquals("page " + page + " dot " + d, d == page % 3, dots.getChildAt(d).isEnabled());
            }
        }
        bannerPage(3).performClick();             // banner 1 again, a plain link
        // The web page opens only after a network round trip, so this waits rather than reading
        // the queue at once.
        Intent intent = waitForStart();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://partner.example/activity.html?id=1", intent.getStringExtra("url"));
    }

    /** Adds banners to the group of this type until it holds six. */
    private static void sixBanners(int group) {
        // Group indexes are positions in the stored banners list; the test fills groups 0 and 1 so
        // that both the home tab and the promote page see six. An empty items array would make
        // get(0) throw.
        com.google.gson.JsonArray items = Backend.list("banners").get(group).getAsJsonObject().getAsJsonArray("items");
        while (items.size() < 6) {
            // Deep copies keep the added banners as separate JSON objects rather than one object
            // shared six times.
            items.add(items.get(0).deepCopy());
        }
    }

    @Test
    public void aSixthBannerGetsItsDotAndTheTitlesRepeatOnHomeAndPromote() {
        // Both groups are filled before open, so the first banner request already sees six items.
        sixBanners(0);
        sixBanners(1);
        open("13900000001");
        ViewGroup dots = activity.findViewById(R.id.dot_layout);
        // The dot row is rebuilt from the answer, so the count reaches 6 only once that answer has
        // been applied.
        idleUntil(() -> dots.getChildCount() == 6);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(5);
        assertTrue(dots.getChildAt(5).isEnabled());
        assertEquals("000", text(R.id.tv));
        activity.findViewById(R.id.jingwaixiaofei).performClick();
        // Built from the intent the home click queued, so the page gets exactly the extras
        // MainActivity sends.
        ActivityController<PromoteActivity> page = Robolectric.buildActivity(PromoteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        PromoteActivity promote = page.get();
        ViewGroup promoteDots = promote.findViewById(R.id.dot_layout);
        idleUntil(() -> promoteDots.getChildCount() == 6);
        ((ViewPager) promote.findViewById(R.id.viewpager)).setCurrentItem(5);
        assertTrue(promoteDots.getChildAt(5).isEnabled());
        assertEquals("000", ((TextView) promote.findViewById(R.id.tv)).getText().toString());
        // The close hook does not know this controller, so it is torn down here.
        page.pause().stop().destroy();
    }

    @Test
    public void firstBannerShowsThePictureTheBackendServes() throws Exception {
        open("13900000001");
        idleUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        final ImageView banner = (ImageView) bannerPage(0);
        final int served;
        // The image is fetched from the stub backend independently of the app, so its first pixel
        // is the reference value.
        try (InputStream in = new URL("http://wallet.example/img/banner_home1.png").openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        // idleFor moves the paused looper's clock 100 ms on each round, so delayed posts also run;
        // a plain idle would only run what is due now.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // Picasso's batch delay
            return banner.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0) == served;
        });
        // Without this check the test would also pass if the placeholder drawable were still
        // showing and happened to match.
        assertFalse(served == ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.banner01)).getBitmap().getPixel(0, 0));
    }

    @Test
    public void bannerLinkedToOneOpensTheRepaymentPage() {
        open("13900000001");
        idleUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        // Banner position 1 is the banner that carries the repayment link; its URL gets the
        // signed-in merchant's id, 1001, appended.
        bannerPage(1).performClick();
        Intent intent = waitForStart();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://partner.example/repayment.html?merchantId=1001", intent.getStringExtra("url"));
    }

    @Test
    public void everyCardFlipsInTheMarqueeAndOpensWithTheMerchant() {
        open("13900000001");
        final ViewGroup marquee = activity.findViewById(R.id.tv_notice);
        idleUntil(() -> marquee.getChildCount() > 0);
        assertEquals(3, marquee.getChildCount());   // 7 cards: 3 + 3 + 1
        View last = marquee.getChildAt(2);
        assertEquals("民生白金卡", ((TextView) last.findViewById(R.id.card_name1)).getText().toString());
        assertEquals("申请人数:9万", ((TextView) last.findViewById(R.id.card_name_content1)).getText().toString());
        assertEquals("", ((TextView) last.findViewById(R.id.card_name2)).getText().toString());
        // The card link is built locally from the card id and the merchant id, so the intent is
        // queued at once without a network wait.
        last.findViewById(R.id.layout_card1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://partner.example/card.html?id=7&merchantId=1001", intent.getStringExtra("url"));
    }

    @Test
    public void showsTheMerchantLevelAndSetsThePushAlias() throws Exception {
        open("13900000001");
        assertEquals("金掌柜商行", text(R.id.name));
        assertEquals("等级:至尊会员", text(R.id.tv_level));
        assertEquals(R.drawable.icon_zz,
                shadowOf(((android.widget.ImageView) activity.findViewById(R.id.my_portrait)).getDrawable()).getCreatedFromResId());
        // getDeclaredField together with setAccessible also reaches a non-public field, and
        // get(null) works only because the field is static.
        java.lang.reflect.Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("13900000001", alias.get(null));
    }

    @Test
    public void everyEntryOpensItsPage() {
        open("13900000001");
        // Level 3 is the signed-in merchant's level as stored in the bean, passed on unchanged.
        Intent i = click(R.id.UpGrade);
        assertEquals(UpgradeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("merchantNo"));
        assertEquals(3, i.getIntExtra("Level", 0));
        i = click(R.id.video_study);
        assertEquals(CardDoctorActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(i.getSerializableExtra("loginInfo"));
        i = click(R.id.jingwaixiaofei);
        assertEquals(PromoteActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(i.getSerializableExtra("loginInfo"));
        i = click(R.id.management);
        assertEquals(ZhanYeActivity.class.getName(), i.getComponent().getClassName());
        assertNotNull(i.getSerializableExtra("bean"));
        // Each row holds a click id, the expected title and the expected URL; every one of these
        // entries must open RWebActivity with type 2.
        Object[][] rweb = {
                {R.id.search_trans, "加油分期", "http://portal.example:8080/app/qrmarketing/index.html"},
                {R.id.profit_details, "办信用卡", "http://api.example/wswd/manageCredit.html?merchantId=1001"},
                {R.id.fl_layout, "电影投资", "http://portal.example/app/movie/index.html"},
                {R.id.user_money, "我要贷款", "http://api.example/wswd/managePL.html?merchantId=1001"}};
        for (Object[] e : rweb) {
            i = click((Integer) e[0]);
            assertEquals(RWebActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(e[1], i.getStringExtra("title"));
            assertEquals(e[2], i.getStringExtra("url"));
            assertEquals(2, i.getIntExtra("type", 0));
        }
        // Each row pairs a click id with the title string resource; the bank URLs are checked only
        // for their scheme.
        int[][] banks = {{R.id.pf_xyk_layout, R.string.xyk_pufa}, {R.id.pa_xyk_layout, R.string.xyk_pingan},
                {R.id.sh_xyk_layout, R.string.xyk_shanghai}, {R.id.jt_xyk_layout, R.string.xyk_jiaotong},
                {R.id.xy_xyk_layout, R.string.xyk_xingye}, {R.id.zs_xyk_layout, R.string.xyk_zhaoshang},
                {R.id.ms_xyk_layout, R.string.xyk_mingsheng}, {R.id.gd_xyk_layout, R.string.xyk_guangda},
                {R.id.gz_xyk_layout, R.string.xyk_guangzhou}, {R.id.pf_dk_layout, R.string.dk_pufa},
                {R.id.pa_dk_layout, R.string.dk_pingan}, {R.id.fd_dk_layout, R.string.dk_feidai}};
        for (int[] e : banks) {
            i = click(e[0]);
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(activity.getString(e[1]), i.getStringExtra("title"));
            assertTrue(i.getStringExtra("url").startsWith("http"));
        }
        // The second value picks the toast: 0 for the maintenance text and 1 for the not-developed
        // text. A null intent proves that nothing was opened.
        int[][] answers = {{R.id.dxsxyk_layout, 0}, {R.id.sj_layout, 0}, {R.id.jiedai, 1}};
        for (int[] e : answers) {
            assertEquals(null, click(e[0]));
            assertEquals(e[1] == 0 ? "此功能正在维护中" : "暂未开发...", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.xyk_dk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.zengzhi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.daihuan).getVisibility());
        activity.findViewById(R.id.shanghushoukuan).performClick();   // the 收款 tab
        // The tab switch completes only once the looper has run, hence the wait before asserting.
        idleUntil(() -> !MainFragment.instance.isVisible());
        assertFalse(MainFragment.instance.isVisible());
    }

    @Test
    public void entriesNeedingRealNameAskForItFirst() {
        // Merchant 1002 is the account without real-name verification, so all three entries open
        // the popup instead of a page.
        open("13900000002");
        for (int id : new int[]{R.id.UpGrade, R.id.sj_layout, R.id.fl_layout}) {
            assertEquals(null, click(id));
            // The popup is fetched again on each round, and isShowing proves it is the one this
            // click opened, because the previous round's popup was dismissed.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals("\t\t未完成实名认证无法使用该功能",
                    ((TextView) popup.getContentView().findViewById(R.id.tip)).getText().toString());
            popup.getContentView().findViewById(R.id.tx).performClick();
            Intent i = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserInfoActivity.class.getName(), i.getComponent().getClassName());
            // The link passes the signed-in merchant's numeric id, 1002, to the profile screen.
            assertEquals(1002, i.getIntExtra("id", 0));
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void refusedStaleTokenRefreshesTheKeysAndTheRetryWorks() {
        open("13900000001");
        idleUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        final PersonType person = new PersonType(activity);
        final String oldToken = person.readMap().get("accessToken");
        // Tokens are expired after start-up, so the banners have loaded and only the repayment
        // click meets the refusal.
        Backend.expireTokens();
        bannerPage(1).performClick();                  // repayment: refused with 1xxxx
        idleUntil(() -> "请稍后再试一次".equals(ShadowToast.getTextOfLatestToast()));
        // The stored token changes only when the refresh answer has been saved, which may come
        // after the toast.
        idleUntil(() -> !person.readMap().get("accessToken").equals(oldToken));
        assertEquals(Backend.merchantByPhone("13900000001").get("accessToken").getAsString(),
                person.readMap().get("accessToken"));
        // The refused click must not have opened the page; only the retry below may open it.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        bannerPage(1).performClick();                  // with the new keys
        assertEquals("http://partner.example/repayment.html?merchantId=1001", waitForStart().getStringExtra("url"));
    }

    @Test
    public void promotePageShowsOnlyItsOwnBanners() {
        open("13900000001");
        activity.findViewById(R.id.jingwaixiaofei).performClick();
        ActivityController<PromoteActivity> page = Robolectric.buildActivity(PromoteActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        PromoteActivity promote = page.get();
        idleUntil(() -> ((TextView) promote.findViewById(R.id.rollText)).getText().toString()
                .equals("境外消费专区：刷卡返现，学习提额攻略"));
        // Two dots mean that only the promote group's banners were loaded, not the home group's.
        assertEquals(2, ((ViewGroup) promote.findViewById(R.id.dot_layout)).getChildCount());
        page.pause().stop().destroy();
    }
}
