/*
 * Drives the member screens one at a time against the stub backend. Each test seeds the merchant
 * record, signs in, and builds a screen directly from an Intent through open. A multi-screen flow
 * takes the intent one screen queued and builds the next activity from it: upgrade row, then order
 * confirmation, then pay code, with the backend's trans list checked for the placed order. Popups
 * are read as the application's latest popup window. BaseActivity.isShowUpGradePW is static, so it
 * is set back to true after every test to keep one test's silenced alert from carrying into the
 * next.
 */
package com.midano.goldsteward.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midano.goldsteward.BaseActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.Other.view.WebViewActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.home.view.PayCodeActivity;
import com.midano.goldsteward.share.RWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Upgrade and its order, the recharge alert, the card doctor, promote articles. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends TestSupport {

    /**
     * Used as the context for setClass, so any intent can be retargeted without a running
     * activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by session and passed as the loginInfo extra. It is replaced whenever session runs
     * again in the same test.
     */
    private LoginInfoBean bean;

    @After
    public void quietAgain() {
        // Restored after every test, because the recharge alert test turns it off and a static
        // field outlives the test.
        BaseActivity.isShowUpGradePW = true;
    }

    /** A signed-in session as the login leaves it: fresh keys, the stored merchant, the main prefs. */
    private void session(String phone, boolean alert) {
        // Set before signIn, which builds the bean from this same record, so the flag reaches both
        // the backend and the stored session.
        Backend.merchantByPhone(phone).addProperty("rechargeAlert", alert);
        bean = signIn(phone);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setClass overwrites any component already in the intent, so an intent queued for one
        // screen can be opened as the given type. The intent is changed in place and returned.
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
    }

    /**
     * Depth-first search in child order, with exact full-text match, returning the first hit; with
     * no match it returns null and clickText then throws NullPointerException.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent clickText(Activity a, String text) {
        byText(a.getWindow().getDecorView(), text).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent awaitStart(final Activity a) {
        final Intent[] started = new Intent[1];
        // As in the home test, the popped intent is kept in the array because the queue gives it
        // out only once.
        idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private PopupWindow awaitPopup() {
        // The latest popup is read again on each round, so a popup that appears after an answer
        // arrives is also found.
        idleUntil(() -> popup() != null && popup().isShowing());
        return popup();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The grade rows as VpAdapter binds them for a merchant of this level. */
    private View[] rows(UpgradeActivity a) {
        // The grade list is a ListView under this id. Rows come from getView with a null
        // convertView, so each one is freshly bound from the adapter's current state and a later
        // call sees a changed level.
        ListView list = a.findViewById(R.id.viewpager);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    @Test
    public void upgradeOrderIsPlacedUnpaidAndShownAsQrCode() throws Exception {
        session("13900000001", false);
        UpgradeActivity upgrade = open(UpgradeActivity.class, new Intent()
                .putExtra("merchantNo", "1001").putExtra("Level", 3)).get();
        // At level 3, row index 3 is the 499 grade; the order placed from it is named as grade 4,
        // which is the index plus one.
        View row = rows(upgrade)[3];
        assertEquals("升级标准：499元", ((TextView) row.findViewById(R.id.content1)).getText().toString());
        assertEquals("直推分润：T0交易每10万元分润20元，快捷交易每10万元分润30元",
                ((TextView) row.findViewById(R.id.content3)).getText().toString());
        row.findViewById(R.id.submit).performClick();
        Intent order = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(UpgradeSelectCardActivity.class.getName(), order.getComponent().getClassName());

        UpgradeSelectCardActivity select = open(UpgradeSelectCardActivity.class, order).get();
        assertEquals("代理商", ((TextView) select.findViewById(R.id.order_type)).getText().toString());
        assertEquals("499.00元", ((TextView) select.findViewById(R.id.order_money)).getText().toString());
        assertEquals("线上充值", ((TextView) select.findViewById(R.id.order_way)).getText().toString());
        select.findViewById(R.id.submit).performClick();
        Intent pay = awaitStart(select);
        assertEquals(PayCodeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("499.00", pay.getStringExtra("money"));

        JsonArray trans = Backend.list("trans");
        // The newest entry is taken as the order just placed; the size checked in the last test
        // shows a refused order adds nothing.
        JsonObject placed = trans.get(trans.size() - 1).getAsJsonObject();
        assertEquals("1001", placed.get("merchant_no").getAsString());
        assertEquals("WAIT_FOR_PAY", placed.get("trade_state").getAsString());
        assertEquals(499.0, placed.get("trade_money").getAsDouble(), 0.001);
        assertEquals("会员升级-4级", placed.get("goods_name").getAsString());
        // The pay URL must carry the backend's order number, which ties the QR code to that order.
        assertTrue(pay.getStringExtra("url").contains(placed.get("order_no").getAsString()));

        PayCodeActivity code = open(PayCodeActivity.class, pay).get();
        assertEquals("示例钱包", ((TextView) code.findViewById(R.id.name)).getText().toString());
        assertEquals("¥499.00", ((TextView) code.findViewById(R.id.money)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.code)).getDrawable()).getBitmap();
        // getPixels yields ARGB ints in the layout RGBLuminanceSource expects; if no code can be
        // read, decode throws, which fails the test.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(pay.getStringExtra("url"), new QRCodeReader().decode(image).getText());
    }

    @Test
    public void upgradeScreenOpensGuidesAndRefreshesLevelOnReturn() {
        session("13900000001", false);
        ActivityController<UpgradeActivity> c = open(UpgradeActivity.class, new Intent()
                .putExtra("merchantNo", "1001").putExtra("Level", 1));
        final UpgradeActivity a = c.get();
        // At level 1, row 2 is still open for upgrade; after the refetch the same row must become
        // disabled.
        assertTrue(rows(a)[2].findViewById(R.id.submit).isEnabled());

        a.findViewById(R.id.left_title).performClick();
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(RWebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://api.wallet.example/share/guide.html", guide.getStringExtra("url"));
        assertEquals("http://profit.example/ylms.html", clickText(a, "盈利模式").getStringExtra("url"));

        // Pausing and resuming simulates coming back from the guide; the resume is what triggers
        // the level request.
        c.pause().resume();   // back from the guide: the level (3 at the platform) is fetched again
        idleUntil(() -> !rows(a)[2].findViewById(R.id.submit).isEnabled());
        assertFalse(rows(a)[1].findViewById(R.id.submit).isEnabled());
        // With level 3 from the platform, rows 1 and 2 are disabled and row 3 is enabled; a row i
        // of 1 or more is enabled only when i is at least the level.
        assertTrue(rows(a)[3].findViewById(R.id.submit).isEnabled());
        assertEquals("升级标准：199元", ((TextView) rows(a)[2].findViewById(R.id.content1)).getText().toString());
    }

    @Test
    public void gradeRowsBelowTheMerchantsLevelAreDisabled() {
        // No session is needed here; the rows depend only on the Level extra, and 0 is also the
        // default when it is absent.
        View[] rows = rows(open(UpgradeActivity.class, new Intent().putExtra("Level", 0)).get());
        TextView first = rows[0].findViewById(R.id.submit);
        assertFalse(first.isEnabled());   // the base grade needs no upgrade
        assertEquals("默认", first.getText().toString());
        for (int i = 1; i < 5; i++) {
            assertTrue(rows[i].findViewById(R.id.submit).isEnabled());
            // The extra line of text shows only on rows 3 and 4, even though all four rows are
            // enabled at level 0.
            assertEquals(i >= 3 ? View.VISIBLE : View.GONE, rows[i].findViewById(R.id.content3).getVisibility());
        }

        rows = rows(open(UpgradeActivity.class, new Intent().putExtra("Level", 4)).get());
        for (int i = 1; i < 5; i++) {
            // At level 4, rows 1 to 3 are disabled and only row 4 stays enabled.
            assertEquals("row " + i, i >= 4, rows[i].findViewById(R.id.submit).isEnabled());
        }
    }

    @Test
    public void rechargeAlertLeadsToUpgradeUntilSwitchedOff() {
        // Merchant 1002 is level 1 with the alert switched on, which is the case where the card
        // doctor opens the recharge popup.
        session("13900000002", true);
        Intent doctor = new Intent().putExtra("loginInfo", bean);
        CardDoctorActivity a = open(CardDoctorActivity.class, doctor).get();
        PopupWindow alert = awaitPopup();
        TextView tip = alert.getContentView().findViewById(R.id.tip);
        assertTrue(tip.getText().toString().contains("新手小店"));
        alert.getContentView().findViewById(R.id.tx).performClick();
        Intent upgrade = shadowOf(a).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade screen gets the merchant's current level, 1, so the rows below it show as
        // disabled.
        assertEquals(1, upgrade.getIntExtra("Level", 0));
        assertFalse(BaseActivity.isShowUpGradePW);   // quiet for ten minutes

        BaseActivity.isShowUpGradePW = true;         // the ten minutes are over
        open(CardDoctorActivity.class, doctor);
        awaitPopup().getContentView().findViewById(R.id.qx).performClick();
        idleUntil(() -> "已设置不再提醒".equals(ShadowToast.getTextOfLatestToast()));
        // The qx button writes the choice to the backend, so the merchant record itself now holds
        // false.
        assertFalse(Backend.merchantById("1002").get("rechargeAlert").getAsBoolean());

        // Captured so the last check can tell whether a new popup window was created.
        final PopupWindow before = popup();
        open(CardDoctorActivity.class, doctor);
        // There is no event to wait for when nothing should happen, so this idles for a fixed 1.5
        // s instead of using idleUntil.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue(popup() == before);   // the platform's answer came back empty: no new alert
    }

    @Test
    public void cardDoctorOpensThePlatformsPageWhenOpenAndAsksForPaymentOtherwise() {
        session("13900000001", false);
        CardDoctorActivity a = open(CardDoctorActivity.class, new Intent().putExtra("loginInfo", bean)).get();
        // Null here shows the page waits on a network answer; the intent arrives later through
        // awaitStart.
        assertNull(clickText(a, "私人定制"));
        Intent custom = awaitStart(a);
        assertEquals(RWebActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("私人定制", custom.getStringExtra("title"));
        assertTrue(custom.getStringExtra("url").endsWith("custom.html?userId=1001"));
        clickText(a, "证信");
        Intent credit = awaitStart(a);
        assertEquals("卡医生", credit.getStringExtra("title"));
        assertTrue(credit.getStringExtra("url").endsWith("credit.html?userId=1001"));

        // Signing in again replaces the stored session and bean, so the next screen runs as
        // merchant 1002.
        session("13900000002", false);   // card doctor 0: not opened yet
        a = open(CardDoctorActivity.class, new Intent().putExtra("loginInfo", bean)).get();
        clickText(a, "证信");
        PopupWindow pw = awaitPopup();
        assertTrue(((TextView) pw.getContentView().findViewById(R.id.tip)).getText().toString().contains("暂未开通"));
        pw.getContentView().findViewById(R.id.tx).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(UpgradeSelectCardActivity.class.getName(), order.getComponent().getClassName());
        // The confirmation screen gets the card doctor price, 365, and the merchant number as a
        // string.
        assertEquals(365.0, order.getDoubleExtra("money", 0), 0.001);
        assertEquals("1002", order.getStringExtra("merchantNo"));
    }

    @Test
    public void promoteShowsArticlesByLevelAndFixedEntries() {
        // Level 1 may read only the first article type; the other grid items must open the upgrade
        // popup.
        session("13900000002", false);   // level 1
        ActivityController<PromoteActivity> c = open(PromoteActivity.class, new Intent().putExtra("loginInfo", bean));
        try {
            final PromoteActivity a = c.get();
            final GridView grid = a.findViewById(R.id.grid_layout);
            idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                    && ((TextView) a.findViewById(R.id.rollText)).getText().toString().startsWith("境外消费专区"));
            // The position and id passed are the same index, matching how the grid's own listener
            // is called.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            Intent first = shadowOf(a).getNextStartedActivity();
            assertEquals(ApplyListActivity.class.getName(), first.getComponent().getClassName());
            assertEquals("6", first.getStringExtra("type"));
            assertEquals("境外刷卡指南", first.getStringExtra("title"));

            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            assertNull(shadowOf(a).getNextStartedActivity());   // level 1 may read only the first
            PopupWindow pw = popup();
            grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);   // a touch past it
            // A second refused touch must reuse the popup window already shown, not create
            // another.
            assertSame(pw, popup());
            TextView go = pw.getContentView().findViewById(R.id.tx);
            assertEquals("去升级", go.getText().toString());
            go.performClick();
            assertFalse(pw.isShowing());
            // The button both closes the popup and opens the upgrade screen.
            assertEquals(UpgradeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // The fixed entry opens type 2 whatever the merchant's level, and clickText finds it
            // by its label.
            assertEquals("2", clickText(a, "信用卡提额攻略").getStringExtra("type"));
        } finally {
            // Torn down in finally, so the banner thread also ends when an assertion above fails.
            c.pause().stop().destroy();
        }

        final ApplyListActivity list = open(ApplyListActivity.class, new Intent()
                .putExtra("LOGIN_machNo", "1002").putExtra("type", "1").putExtra("title", "如何快速申请信用卡")).get();
        final ListView lv = list.findViewById(R.id.list);
        // Type 1 for merchant 1002 yields two articles, and the second one is opened.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新手办卡常见问题", web.getStringExtra("title"));
        assertEquals("http://api.host.example/article/102.html", web.getStringExtra("url"));
    }

    @Test
    public void anOrderForAnUnknownMerchantIsRefused() {
        int before = Backend.list("trans").size();
        // Merchant 9999 is not in the backend; the other extras are the full set the confirmation
        // screen reads.
        UpgradeSelectCardActivity a = open(UpgradeSelectCardActivity.class, new Intent()
                .putExtra("money", 99.0).putExtra("type", "钻石会员").putExtra("userName", "示例钱包")
                .putExtra("level", 1).putExtra("rechargeType", "onlineTop").putExtra("merchantNo", "9999")).get();
        a.findViewById(R.id.submit).performClick();
        idleUntil(() -> "商户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The refused order must leave the trans list unchanged, not add an unpaid entry.
        assertEquals(before, Backend.list("trans").size());
    }
}
