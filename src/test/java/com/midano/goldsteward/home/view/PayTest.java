/*
 * Drives the merchant collection flow under Robolectric against the in-process Backend: the
 * collection tab's amount checks, the channel list in GalleryActivity, the store and sub-merchant
 * choosers with their address picker, the bank-card chooser, and placing an order that opens the
 * pay page. Activities opened through start are recorded so close can tear each one down after
 * every test. clearPicks resets the choosers' static picks so one test's choice cannot leak into
 * the next. The last test queries the store endpoints directly over URL to check the backend's
 * province, city, 全部 and area filters and its paging.
 */
package com.midano.goldsteward.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midano.goldsteward.MainActivity;
import com.midano.goldsteward.Other.model.LoginInfoBean;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.activity.ChooseCityActivity;
import com.midano.goldsteward.activity.ChooseCityActivity2;
import com.midano.goldsteward.entity.NewCardBean;
import com.midano.goldsteward.mine.CardManageActivity;
import com.midano.goldsteward.share.RWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Collection: amount, channel, store, bank card, order; and the backend's store filters. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends TestSupport {

    /**
     * Supported-bank line of the JF channel; tests match it in the gallery row text and in the
     * sub_title2 extra passed on to the store and card choosers.
     */
    private static final String JF_BANKS = "支持银行：工商、建设、招商、中国、交通、浦发";
    /**
     * Every activity built through start, kept so close can destroy them after the test;
     * activities a test destroys itself are not added here.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void clearPicks() {
        // The choosers keep their picked position and province/city/area in static fields, so each
        // test must start with no pick; the tests that wait for every province's stores rely on
        // this.
        ChooseCityActivity.nowP = ChooseCityActivity2.nowP = 0;
        ChooseCityActivity.chooseProvince = ChooseCityActivity.chooseCity = "";
        ChooseCityActivity2.chooseProvince = ChooseCityActivity2.chooseCity = ChooseCityActivity2.chooseArea = "";
        // Starts each test with GalleryActivity's static merchant number at 1001, the value the
        // collection-tab test then expects in the gallery intent's merchantNo extra.
        GalleryActivity.merchantNo = "1001";
    }

    @After
    public void close() {
        for (ActivityController<?> c : controllers) {
            // Pause, stop, destroy follows the lifecycle order for each controller that start
            // registered.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume to a visible window before
        // the test touches its views.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The main screen of a signed-in merchant. */
    private MainActivity main(String phone) {
        // Wraps the backend merchant record in an envelope with code 0 and the record under data
        // so Gson can fill LoginInfoBean, then passes the bean and the phone to MainActivity as
        // extras.
        JsonObject merchant = Backend.merchantByPhone(phone);
        LoginInfoBean bean = new Gson().fromJson("{\"code\":0,\"data\":" + merchant + "}", LoginInfoBean.class);
        return start(MainActivity.class, intent(MainActivity.class).putExtra("loginInfo", bean).putExtra("phone", phone));
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity pops the queued intent, so the one-element array keeps the intent
        // the lambda consumed instead of losing it.
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is the item's String.valueOf form, so assertions see whatever toString the
        // list's items produce, such as a bank name with a masked card number.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** The store rows of the category page at this position, as the page's adapter binds them. */
    private static List<RecyclerView.ViewHolder> stores(Activity a, int position) {
        // Binds a fresh ViewHolder of view type 0 for each adapter item of every fragment whose
        // position argument matches and whose view exists. Rows are therefore checked even when
        // the RecyclerView has not laid them out, and several fragments at one position would all
        // contribute rows.
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("position") == position && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.fragment_order_list_recyclerview);
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
                    list.getAdapter().bindViewHolder(h, i);
                    rows.add(h);
                }
            }
        }
        return rows;
    }

    private static String names(List<RecyclerView.ViewHolder> rows) {
        // Joins each row's store name with a trailing ';', so two stores give "A;B;" and no stores
        // give an empty string.
        StringBuilder sb = new StringBuilder();
        for (RecyclerView.ViewHolder h : rows) {
            sb.append(((TextView) h.itemView.findViewById(R.id.item_store_list_name)).getText()).append(';');
        }
        return sb.toString();
    }

    /** Opens the address picker (it starts at 广东/广州/荔湾) and confirms. */
    private static void pick(Activity a) {
        a.findViewById(R.id.activity_choose_city_choose_btn).performClick();
        // The picker is a dialog, so the test waits for it to be showing before searching it for
        // the confirm button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // confirm returns false when no clickable 确定 view is found, which fails the test here.
        assertTrue(confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static boolean confirm(View v) {
        // Depth-first search from v for the first TextView reading 确定. It returns performClick's
        // result, which is false if that view has no click listener, and stops at the first hit so
        // only one button is clicked.
        if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (confirm(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectionTabRefusesEmptyAndZeroAmountsThenOpensTheChannels() {
        MainActivity main = main("13900000001");
        // Switches MainActivity to the collection tab through its bottom bar item.
        main.findViewById(R.id.layout_bottom_sk).performClick();
        idle();
        EditText money = main.findViewById(R.id.pay_money);
        // The first press has an empty amount and the second has 0; each is refused with its own
        // toast.
        main.findViewById(R.id.pay_next).performClick();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        main.findViewById(R.id.pay_next).performClick();
        assertEquals("收款金额必须大于0", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns the oldest queued intent, so the queue must be empty for
        // the next read to be the gallery start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the home tab started
        }
        money.setText("300");
        main.findViewById(R.id.pay_next).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("1001", gallery.getStringExtra("merchantNo"));
        assertEquals("300", gallery.getStringExtra("money"));
    }

    @Test
    public void galleryListsTheMerchantsChannelsAndOpensTheirStoreChoosers() {
        GalleryActivity gallery = start(GalleryActivity.class,
                intent(GalleryActivity.class).putExtra("merchantNo", "1002").putExtra("money", "300"));
        ListView list = gallery.findViewById(R.id.gallery_list);
        // Channel rows appear only after looper work, so the test waits for a non-empty adapter.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());     // the VIP channel needs level 3
        assertTrue(rows(list).get(0).contains("快捷收款(积分通道)") && rows(list).get(0).contains(JF_BANKS));
        list.performItemClick(null, 0, 0);
        Intent jf = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), jf.getComponent().getClassName());
        assertEquals(JF_BANKS, jf.getStringExtra("sub_title2"));
        assertEquals("JF", jf.getStringExtra("tongdaoId"));
        // Merchant 1002 sees two channels, so position 1 is YPL here; for merchant 1001 the
        // gallery lists three.
        list.performItemClick(null, 1, 1);
        Intent ypl = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ChooseCityActivity2.class.getName(), ypl.getComponent().getClassName());
        assertEquals("YPL", ypl.getStringExtra("tongdaoId"));
        assertEquals(2, ypl.getIntExtra("fromType", 0));
    }

    @Test
    public void storesOfTheCategoryAreRelistedForThePickedCityAndOpenTheCardChoice() {
        ChooseCityActivity choose = start(ChooseCityActivity.class, intent(ChooseCityActivity.class)
                .putExtra("sub_title2", JF_BANKS).putExtra("tongdaoId", "JF").putExtra("fromType", 1));
        idleUntil(() -> stores(choose, 0).size() == 4);      // no pick yet: every province
        // pager_title's first child holds one title view per category, so child 2 is the third
        // page.
        ViewGroup titles = (ViewGroup) ((ViewGroup) choose.findViewById(R.id.pager_title)).getChildAt(0);
        assertEquals("酒店住宿", ((TextView) titles.getChildAt(2)).getText().toString());
        // Confirms the picker's default address, after which page 0 is relisted with only the two
        // JF stores of 广州.
        pick(choose);
        idleUntil(() -> names(stores(choose, 0)).equals("广州荔湾陶陶居酒家;广州天河北路茶餐厅;"));
        titles.getChildAt(2).performClick();                 // 酒店住宿: JF has none
        assertEquals(2, ((ViewPager) choose.findViewById(R.id.view_pager)).getCurrentItem());
        // The pager is on page 2 whose relist is empty and toasts so, while page 0's rows stay
        // bound and clickable.
        idleUntil(() -> "无店铺数据".equals(ShadowToast.getTextOfLatestToast()));
        // The row's touch area starts CardManageActivity in type 1, card choice, with the merchant
        // id, the row's store number and the channel's bank line.
        stores(choose, 0).get(0).itemView.findViewById(R.id.item_store_list_touch).performClick();
        Intent card = shadowOf(choose).getNextStartedActivity();
        assertEquals(CardManageActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1001, card.getIntExtra("merId", 0));
        assertEquals(1, card.getIntExtra("type", 0));
        assertEquals("JF0001", card.getStringExtra("storeNum"));
        assertEquals(JF_BANKS, card.getStringExtra("sub_title2"));
    }

    @Test
    public void subMerchantsAreListedForThePickedArea() {
        ChooseCityActivity2 choose = start(ChooseCityActivity2.class, intent(ChooseCityActivity2.class)
                .putExtra("sub_title2", "支持银行：招商、平安").putExtra("tongdaoId", "YPL").putExtra("fromType", 2));
        // YPL lists sub-merchants instead of stores: three before a pick, one after picking the 荔湾
        // area.
        idleUntil(() -> stores(choose, 0).size() == 3);
        pick(choose);
        idleUntil(() -> names(stores(choose, 0)).equals("广州荔湾粤式茶楼;"));
        stores(choose, 0).get(0).itemView.findViewById(R.id.item_store_list_touch).performClick();
        // For YPL the storeNum extra carries the sub-merchant code.
        assertEquals("88010001", shadowOf(choose).getNextStartedActivity().getStringExtra("storeNum"));
    }

    /**
     * Picks an address while the backend is held: the old rows leave the page at once. The screen
     * then closes, and the relist fails after it, quietly.
     */
    private void relistFailsAfterTheScreenCloses(Class<? extends Activity> type, Intent intent, int rows) {
        // Built outside start so the test can destroy the activity itself partway through the
        // relist; close never touches it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        Activity choose = c.get();
        idleUntil(() -> stores(choose, 0).size() == rows);
        // findViewById returns the first match in the hierarchy, taken here as page 0's list whose
        // rows were just counted.
        RecyclerView list = choose.getWindow().getDecorView().findViewById(R.id.fragment_order_list_recyclerview);
        // Runs 100 ms of main-looper time so the RecyclerView lays out its rows; getChildCount
        // counts laid-out rows, unlike the adapter-based stores helper.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(rows, list.getChildCount());
        // Switches the backend's stores state to offline so the relist after the pick fails.
        Backend.state.addProperty("stores", "offline");
        // Inside this block the relist cannot have answered, so the rows must already be gone
        // before any reply, and the destroy happens before the failure arrives.
        synchronized (Backend.class) {
            pick(choose);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertEquals(0, list.getChildCount());
            c.pause().stop().destroy();
        }
        // The failure is still toasted after destroy; the test passes only if that late reply is
        // handled without throwing.
        idleUntil(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedRelistEmptiesTheStoresAndSubMerchants() throws Exception {
        // Runs the same scenario for JF stores (4 rows) and then for YPL sub-merchants (3 rows).
        relistFailsAfterTheScreenCloses(ChooseCityActivity.class, intent(ChooseCityActivity.class)
                .putExtra("sub_title2", JF_BANKS).putExtra("tongdaoId", "JF").putExtra("fromType", 1), 4);
        // Resetting the backend and the toasts between runs keeps the first run's offline state
        // and failure toast from satisfying the second run's waits.
        Backend.reset();
        ShadowToast.reset();
        relistFailsAfterTheScreenCloses(ChooseCityActivity2.class, intent(ChooseCityActivity2.class)
                .putExtra("sub_title2", "支持银行：招商、平安").putExtra("tongdaoId", "YPL").putExtra("fromType", 2), 3);
    }

    @Test
    public void aCardOfAnUnsupportedBankIsRefusedAndASupportedOneGoesBackWithTheStore() {
        // type 1 is the card-choice mode whose title and bank check are asserted below; the mine
        // tab opens the same screen with type 0.
        Intent pickCard = intent(CardManageActivity.class).putExtra("merId", 1001).putExtra("type", 1)
                .putExtra("storeNum", "JF0001").putExtra("sub_title2", JF_BANKS);
        CardManageActivity cards = start(CardManageActivity.class, pickCard);
        ListView list = cards.findViewById(R.id.card_list);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("选择银行卡", ((TextView) cards.findViewById(R.id.title)).getText().toString());
        assertEquals("农业银行  **** 5678", rows(list).get(1));
        // Row 1, a 农业银行 card, is not in JF_BANKS, so a dialog refuses it and the screen stays
        // open; row 0 is accepted and finishes with its card bean.
        list.performItemClick(null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，此通道不支持该银行", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertFalse(cards.isFinishing());
        list.performItemClick(null, 0, 0);
        assertTrue(cards.isFinishing());
        Intent result = shadowOf(cards).getResultIntent();
        NewCardBean.DataBean bean = (NewCardBean.DataBean) result.getSerializableExtra("bean");
        assertEquals("6225880112345678", bean.getCardNo());
        // The returned bean carries the store number from the intent, so the chooser that asked
        // knows which store the card is for.
        assertEquals("JF0001", bean.getStoreNum());

        ChooseCityActivity choose = start(ChooseCityActivity.class, intent(ChooseCityActivity.class)
                .putExtra("sub_title2", JF_BANKS).putExtra("tongdaoId", "JF"));
        choose.startActivityForResult(pickCard, 1);      // as a store row does
        // Feeds the card screen's result code and intent back into the chooser, which must answer
        // its own caller with code 2222 and the same bean and then finish.
        shadowOf(choose).receiveResult(pickCard, shadowOf(cards).getResultCode(), result);
        assertEquals(2222, shadowOf(choose).getResultCode());
        assertEquals("JF0001", ((NewCardBean.DataBean) shadowOf(choose).getResultIntent()
                .getSerializableExtra("bean")).getStoreNum());
        assertTrue(choose.isFinishing());
    }

    /**
     * Opens the gallery for merchant 1001 (three channels) and clicks row 0, JF, which queues the
     * ChooseCityActivity start that callers read.
     */
    private GalleryActivity galleryWithChannelPicked() {
        GalleryActivity gallery = start(GalleryActivity.class,
                intent(GalleryActivity.class).putExtra("merchantNo", "1001").putExtra("money", "300"));
        ListView list = gallery.findViewById(R.id.gallery_list);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        return gallery;
    }

    private static Intent picked(String storeNum) {
        // A card bean as CardManageActivity returns it, tied to the given store number; the JSON
        // is built by concatenation, so storeNum must not contain a quote.
        NewCardBean.DataBean card = new Gson().fromJson("{\"id\":1,\"name\":\"招商银行\",\"cardNo\":\"6225880112345678\","
                + "\"storeNum\":\"" + storeNum + "\"}", NewCardBean.DataBean.class);
        return new Intent().putExtra("bean", card);
    }

    @Test
    public void theChosenStoreAndCardPlaceAnUnpaidOrderAndOpenItsPayPage() {
        GalleryActivity gallery = galleryWithChannelPicked();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // 2222 is the result code the chooser sends with a picked card, as the card test shows; on
        // it the gallery places the order.
        shadowOf(gallery).receiveResult(chooser, 2222, picked("JF0001"));
        // The pay page start is waited for with next, not read at once as the chooser start was.
        Intent pay = next(gallery);
        assertEquals(RWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", 0));
        JsonArray trans = Backend.list("trans");
        // The newest trans entry is the order just placed; its order_no must end the pay URL.
        JsonObject order = trans.get(trans.size() - 1).getAsJsonObject();
        assertTrue(pay.getStringExtra("url").endsWith("orderNo=" + order.get("order_no").getAsString()));
        assertEquals("WAIT_FOR_PAY", order.get("trade_state").getAsString());
        assertEquals("1001", order.get("merchant_no").getAsString());
        assertEquals(300.0, order.get("trade_money").getAsDouble(), 0);
        assertEquals("JF", order.get("route_no").getAsString());
    }

    @Test
    public void anOrderForAStoreOutsideTheChannelIsRefusedWithTheBackendsMessage() {
        GalleryActivity gallery = galleryWithChannelPicked();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // Counts the orders first so the test can show the refusal adds none.
        int before = Backend.list("trans").size();
        shadowOf(gallery).receiveResult(chooser, 2222, picked("88010001"));   // a YPL sub-merchant
        idleUntil(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(before, Backend.list("trans").size());
    }

    @Test
    public void mineBankCardsListsTheSameCardsWithoutPicking() {
        MainActivity main = main("13900000001");
        main.findViewById(R.id.layout_bottom_mine).performClick();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the home tab started
        }
        main.findViewById(R.id.mine_card).performClick();
        Intent manage = shadowOf(main).getNextStartedActivity();
        // The mine tab opens the card manager in type 0, the listing mode.
        assertEquals(0, manage.getIntExtra("type", -1));
        CardManageActivity cards = start(CardManageActivity.class, manage);
        ListView list = cards.findViewById(R.id.card_list);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("工商银行  **** 2233", rows(list).get(2));
        // In listing mode a tap returns no card, so the screen stays open.
        list.performItemClick(null, 0, 0);
        assertFalse(cards.isFinishing());
    }

    private static String get(String path) throws Exception {
        // Reads the whole reply of a paychannel endpoint through a UTF-8 reader, one char at a
        // time, until read returns -1.
        try (InputStreamReader in = new InputStreamReader(new URL("https://api.wallet.example/api/v1/paychannel/" + path)
                .openStream(), "UTF-8")) {
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) >= 0; ) {
                sb.append((char) c);
            }
            return sb.toString();
        }
    }

    private static String q(String s) throws Exception {
        // Percent-encodes a query value as UTF-8, so names such as 广东 travel safely in the URL and
        // an empty string stays empty.
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String bills(String reply) {
        StringBuilder sb = new StringBuilder();
        JsonObject o = new Gson().fromJson(reply, JsonObject.class);
        // Store replies carry data as an array, while sub-merchant replies wrap it in an object
        // under subCodeList.
        JsonArray data = o.get("data").isJsonArray() ? o.getAsJsonArray("data")
                : o.getAsJsonObject("data").getAsJsonArray("subCodeList");
        for (int i = 0; i < data.size(); i++) {
            JsonObject s = data.get(i).getAsJsonObject();
            // Each item contributes storebill_num if present, otherwise subCustomerCode,
            // space-separated; two stores give "JF0001 JF0002" and an empty list gives "".
            sb.append((s.has("storebill_num") ? s.get("storebill_num") : s.get("subCustomerCode")).getAsString()).append(' ');
        }
        return sb.toString().trim();
    }

    private static String stores(String province, String city) throws Exception {
        // Queries JF stores for one province and city, with sort 1 and page 1.
        return bills(get("getChannelStore?storeProvince=" + q(province) + "&storeCity=" + q(city)
                + "&storeSort=1&channelRouteNum=JF&pageNo=1"));
    }

    @Test
    public void storeFiltersByProvinceCityAllAndArea() throws Exception {
        // An empty city means every city of the province, and 广东省 with 全部 gives the same three
        // stores as 广东 with no city.
        assertEquals("JF0001 JF0002 JF0004", stores("广东", ""));
        assertEquals("JF0001 JF0002", stores("广东", "广州"));
        assertEquals("JF0001 JF0002 JF0004", stores("广东省", "全部"));
        assertEquals("JF0005", stores("湖南", ""));
        // Page 2 of the unfiltered list is empty.
        assertEquals("", bills(get("getChannelStore?storeProvince=&storeCity=&storeSort=1&channelRouteNum=JF&pageNo=2")));
        // storeSort 11 with YPL asks for the sub-merchants of 广州, narrowed by storeArea; 全部 means
        // every area and an unknown area gives none.
        String area = "subCustomerCode?storeProvince=" + q("广东") + "&storeCity=" + q("广州") + "&storeSort=11&channelRouteNum=YPL&storeArea=";
        assertEquals("88010001", bills(get(area + q("荔湾区"))));
        assertEquals("88010001 88010003", bills(get(area + q("全部"))));
        assertEquals("", bills(get(area + q("天河"))));
    }
}
