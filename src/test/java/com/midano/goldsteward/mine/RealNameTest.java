/*
 * Exercises the real-name form UserInfoActivity, its branch chooser ZhActivity, the result screen
 * RealNameActivity and the NFC ID reader EidActivity against the in-process Backend. The
 * checkState extra sets the form's mode: 2 shows the approved record read-only, 1 refuses NFC
 * while under review, and 0 allows editing and submitting. Drafts saved through UserInfoSp prefill
 * the form. The tests check that pausing keeps typed fields, that each invalid field stops a
 * submit with its own toast, and that an expired token takes the refresh path. The NFC tests feed
 * mock tags through newIntent and follow the reader's result, error dialog and wait dialog.
 */
package com.midano.goldsteward.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midano.goldsteward.EidActivity;
import com.midano.goldsteward.R;
import com.midano.goldsteward.TestSupport;
import com.midano.goldsteward.entity.UserInfoSp;
import com.midano.goldsteward.entity.payMerchant;
import com.midano.goldsteward.utils.dialog.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Activities here are built directly and left alive, except where the lifecycle matters, as in the
 * draft test.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends TestSupport {

    private static SharedPreferences prefs() {
        // The preference file holding accessToken, which the refresh test compares before and
        // after each request.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userPraises", Context.MODE_PRIVATE);
    }

    /** Saves a draft (JSON of PayMerchantBean fields) as an earlier visit of the form would have. */
    private static void draft(String json) {
        // Gson parses leniently, so the unquoted keys are accepted; nesting under data.payMerchant
        // matches the payMerchant bean that UserInfoSp saves as the form's draft.
        payMerchant bean = new com.google.gson.Gson().fromJson("{data:{payMerchant:" + json + "}}", payMerchant.class);
        new UserInfoSp(RuntimeEnvironment.getApplication()).save(bean);
    }

    private static UserInfoActivity open(int id, int state) {
        // id names the merchant record and checkState its review state, used below as 0 editable,
        // 1 in review and 2 approved; setup leaves the activity resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("id", id).putExtra("checkState", state);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <V extends View> List<V> views(View root, Class<V> type, List<V> out) {
        // Depth-first walk that adds root and every descendant of the given type to out, parents
        // before children, and returns out.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Waits for the picker dialog opened after the given one, and returns its wheels. */
    private static Dialog nextPicker(final Dialog before) {
        // A dialog counts only if it is showing and differs from before, so reopening a picker
        // yields the newly built dialog, not the previous one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<NumberPicker> wheels(Dialog d) {
        // Wheels come in depth-first view order, so index 0 is the first wheel in the dialog's
        // layout.
        return views(d.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
    }

    private static void submitPicker(Dialog d) {
        // Clicks every TextView reading 确定 in the dialog, not only the first.
        for (TextView t : views(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (t.getText().toString().equals("确定")) {
                t.performClick();
            }
        }
    }

    private static String toast() {
        // Runs pending looper work first, so a toast posted after the click is the latest one
        // read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void approvedRecordFillsFormReadOnly() {
        signIn("13900000001");
        UserInfoActivity a = open(1001, 2);
        // Fields fill once the record loads, and the approved record then locks them.
        idleUntil(() -> text(a, R.id.write_sk_name).equals("陈金宝"));
        assertEquals("440103199001011234", text(a, R.id.write_sk_id));
        assertEquals("中国工商银行", text(a, R.id.write_bank_type));
        assertEquals("广东广州", text(a, R.id.write_ssq));
        assertEquals("中国工商银行广州荔湾支行", text(a, R.id.write_psw_two));
        // In approved mode the submit button reads 关闭 and only closes the screen.
        assertEquals("关闭", text(a, R.id.submit));
        assertFalse(a.findViewById(R.id.write_sk_id).isFocusable());
        a.findViewById(R.id.write_sk_nfc).performClick();
        assertEquals("审核已通过无法执行此操作", toast());
        a.findViewById(R.id.submit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutBankTheFormFillsFromTheDraftSavedOnPause() {
        signIn("13900000002");
        draft("{reserveNumber:'13900000002'}");
        // Started without extras, so the form fills from the draft alone.
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        idleUntil(() -> text(c.get(), R.id.write_sk_phone).equals("13900000002"));
        type(c.get(), R.id.write_sk_name, "李四");
        // The pause in this teardown saves the typed name into the draft, which the next open
        // reads back.
        c.pause().stop().destroy();
        UserInfoActivity b = open(0, -1);
        idleUntil(() -> text(b, R.id.write_sk_name).equals("李四"));
        assertEquals("13900000002", text(b, R.id.write_sk_phone));
    }

    @Test
    public void bankAddressAndBranchArePicked() {
        signIn("13900000002");
        UserInfoActivity a = open(1002, 0);
        a.findViewById(R.id.layout_bank_type).performClick();
        Dialog banks = nextPicker(ShadowDialog.getLatestDialog());
        // The bank wheel opens at value 7, and confirming without turning it fills 招商银行.
        assertEquals(7, wheels(banks).get(0).getValue());
        submitPicker(banks);
        assertEquals("招商银行", text(a, R.id.write_bank_type));
        a.findViewById(R.id.layout_bank_site).performClick();
        Dialog address = nextPicker(banks);
        // The address picker opens at city 0 with the third wheel hidden, so confirming gives
        // province and city only, 广东广州.
        assertEquals(0, wheels(address).get(1).getValue());
        assertEquals(View.GONE, wheels(address).get(2).getVisibility());
        submitPicker(address);
        assertEquals("广东广州", text(a, R.id.write_ssq));

        a.findViewById(R.id.layout_bank_type2).performClick();
        // The branch chooser receives the chosen bank and city as extras.
        Intent zh = shadowOf(a).getNextStartedActivity();
        assertEquals("招商银行", zh.getStringExtra("BankCode"));
        assertEquals("广州", zh.getStringExtra("CityName"));
        ZhActivity z = Robolectric.buildActivity(ZhActivity.class, zh).setup().get();
        ListView list = (ListView) z.findViewById(R.id.zh_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Picking the single branch returns its code in OPEN_STLNO; fed back to the form, it fills
        // the branch name.
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(z).getResultIntent();
        assertEquals("308581002017", result.getStringExtra("OPEN_STLNO"));
        shadowOf(a).receiveResult(zh, Activity.RESULT_OK, result);
        assertEquals("招商银行广州天河支行", text(a, R.id.write_psw_two));
    }

    @Test
    public void branchesAreFilteredByBankAndCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhActivity.class)
                .putExtra("BankCode", "中国工商银行").putExtra("CityName", "深圳").putExtra("AeeaName", "");
        ZhActivity z = Robolectric.buildActivity(ZhActivity.class, intent).setup().get();
        ListView list = (ListView) z.findViewById(R.id.zh_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("中国工商银行深圳福田支行", list.getAdapter().getItem(0));
        assertEquals(1, list.getAdapter().getCount());
        // A city with no branch of this bank shows the empty message instead of rows; the final
        // copy lets the lambda read it.
        z = Robolectric.buildActivity(ZhActivity.class, intent.putExtra("CityName", "北京")).setup().get();
        ZhActivity none = z;
        idleUntil(() -> ((ListView) none.findViewById(R.id.zh_list)).getAdapter() != null);
        assertEquals("该城市暂无此银行的支行", text(none, R.id.zh_empty));
    }

    /**
     * A complete, valid draft in Gson's lenient form, loaded by the submit and refresh tests so
     * only the submit path varies.
     */
    private static final String FULL = "{fictitiousPerson:'李四',idCardNo:'440104199203154321',reserveNumber:'13900000002',"
            + "address:'中山五路1号',settleAccount:'6225880211223344',accountBank:'招商银行',accountBankCode:'308',"
            + "accountBranchBank:'招商银行广州天河支行',accountBranchBankCode:'308581002017',province:'广东',city:'广州'}";

    @Test
    public void submitStoresTheFormAndShowsWhatWasSent() {
        signIn("13900000002");
        // Gives the merchant one attachment so RealNameActivity has a row to list.
        Backend.merchantById("1002").add("attachments",
                JsonParser.parseString("[{name:'身份证正面',url:'http://wallet.example/upload/1002/f.jpg'}]"));
        draft(FULL);
        UserInfoActivity a = open(1002, 0);
        idleUntil(() -> text(a, R.id.write_sk_name).equals("李四"));
        a.findViewById(R.id.submit).performClick();
        // peek leaves the RealNameActivity intent queued for the read below.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("提交成功，请等待审核", toast());
        JsonObject m = Backend.merchantById("1002");
        // auditState 1 marks the record as sent for review, and the realname object holds the
        // submitted fields.
        assertEquals(1, m.get("auditState").getAsInt());
        assertEquals("308581002017", m.getAsJsonObject("realname").get("accountBranchBankCode").getAsString());
        assertEquals("广州", m.getAsJsonObject("realname").get("city").getAsString());
        Intent shown = shadowOf(a).getNextStartedActivity();
        RealNameActivity r = Robolectric.buildActivity(RealNameActivity.class, shown).setup().get();
        assertTrue(text(r, R.id.real_info).contains("440104199203154321"));
        assertTrue(text(r, R.id.real_info).contains("6225880211223344"));
        TextView attachment = (TextView) ((ViewGroup) r.findViewById(R.id.real_attachments)).getChildAt(0);
        assertTrue(attachment.getText().toString().startsWith("身份证正面"));
    }

    @Test
    public void expiredKeyTakesTheRefreshPath() {
        signIn("13900000002");
        draft(FULL);
        // With tokens expired, the form's first request goes through the refresh path, which
        // stores the merchant's new token in prefs.
        Backend.expireTokens();
        String old = prefs().getString("accessToken", "");
        open(1002, 0);
        idleUntil(() -> !prefs().getString("accessToken", "").equals(old));
        assertEquals(Backend.merchantById("1002").get("accessToken").getAsString(), prefs().getString("accessToken", ""));
        UserInfoActivity a = open(1002, 0);
        idleUntil(() -> text(a, R.id.write_sk_name).equals("李四"));
        // Expiring again just before submit makes the submit fail with the retry toast while the
        // token is still refreshed.
        Backend.expireTokens();
        String fresh = prefs().getString("accessToken", "");
        a.findViewById(R.id.submit).performClick();
        idleUntil(() -> "请稍后再试一次".equals(ShadowToast.getTextOfLatestToast())
                && !prefs().getString("accessToken", "").equals(fresh));
        // The failed submit leaves the record unreviewed, at auditState 0.
        assertEquals(0, Backend.merchantById("1002").get("auditState").getAsInt());
    }

    @Test
    public void eachWrongFieldStopsSubmitWithItsOwnMessage() {
        signIn("13900000002");
        // Ten digits, one short of a valid phone, so the phone check fails until the phone is
        // retyped.
        draft("{reserveNumber:'1390000000'}");
        UserInfoActivity a = open(1002, 0);
        idleUntil(() -> text(a, R.id.write_sk_phone).equals("1390000000"));
        // Each step types one field, given as key:value, and expects the toast for the first field
        // still wrong; for example a 17-digit id still fails the id check and a 15-digit card
        // fails the 16-digit minimum.
        String[][] steps = {
                {"", "收款人姓名不能为空"}, {"name:李四", "收款人身份证不正确"}, {"id:44010419920315432", "收款人身份证不正确"},
                {"id:440104199203154321", "预留手机不正确"}, {"phone:13900000002", "详细地址不能为空"},
                {"site:中山五路1号", "银行卡号不能为空"}, {"card:622588021122334", "银行卡号最少为16位"},
                {"card:6225880211223344", "请选择所属银行"}};
        int[] ids = {R.id.write_sk_name, R.id.write_sk_id, R.id.write_sk_phone, R.id.write_sk_site, R.id.write_bank_number};
        String[] keys = {"name", "id", "phone", "site", "card"};
        for (String[] step : steps) {
            // Maps a step's key to its field; the empty first step types nothing.
            for (int i = 0; i < keys.length; i++) {
                if (step[0].startsWith(keys[i] + ":")) {
                    type(a, ids[i], step[0].substring(keys[i].length() + 1));
                }
            }
            a.findViewById(R.id.submit).performClick();
            assertEquals(step[1], toast());
        }
        // The branch chooser will not open before a bank is chosen, then before an address, and
        // shows the same toasts as submit.
        a.findViewById(R.id.layout_bank_type2).performClick();
        assertEquals("请选择所属银行", toast());
        a.findViewById(R.id.layout_bank_type).performClick();
        submitPicker(nextPicker(ShadowDialog.getLatestDialog()));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择开户地址", toast());
        a.findViewById(R.id.layout_bank_type2).performClick();
        assertEquals("请选择开户地址", toast());
        a.findViewById(R.id.layout_bank_site).performClick();
        submitPicker(nextPicker(ShadowDialog.getLatestDialog()));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择所属支行", toast());
        assertEquals(0, Backend.merchantById("1002").get("auditState").getAsInt());
    }

    private static Intent tag(byte[] id, int tech) {
        // Builds an ACTION_TAG_DISCOVERED intent carrying a mock Tag with the given id and a
        // single technology with empty extras.
        Bundle[] extras = {new Bundle()};
        Tag tag = Tag.createMockTag(id, new int[]{tech}, extras, 0);
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void nfcReadFillsNameIdAndAddress() {
        signIn("13900000002");
        UserInfoActivity a = open(1002, 0);
        a.findViewById(R.id.write_sk_nfc).performClick();
        Intent eidIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(EidActivity.class.getName(), eidIntent.getComponent().getClassName());
        ActivityController<EidActivity> c = Robolectric.buildActivity(EidActivity.class, eidIntent).setup();
        // The reader receives the tag as a new intent and finishes with result code 111 and the
        // card data.
        c.newIntent(tag(new byte[]{0x08, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3}, TagTechnology.NFC_B));
        idleUntil(() -> c.get().isFinishing());
        assertEquals(111, shadowOf(c.get()).getResultCode());
        Intent result = shadowOf(c.get()).getResultIntent();
        // The form takes result code 111 as an NFC read and fills the name, the id and the full
        // address.
        shadowOf(a).receiveResult(eidIntent, 111, result);
        assertEquals("李四", text(a, R.id.write_sk_name));
        assertEquals("440104199203154321", text(a, R.id.write_sk_id));
        assertEquals("广东省广州市越秀区中山五路1号", text(a, R.id.write_sk_site));
    }

    @Test
    public void unknownCardIsReportedAndFailedReadAsksRetryOrExit() {
        ActivityController<EidActivity> c = Robolectric.buildActivity(EidActivity.class).setup();
        EidActivity e = c.get();
        // With this tag the reader toasts that no ID record was found and stays open.
        c.newIntent(tag(new byte[]{0x08, 0x7F, 0x7F, 0x7F}, TagTechnology.NFC_B));
        idleUntil(() -> "未查询到该身份证信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(e.isFinishing());
        // An NFC_A tag fails the read with -93002 and an alert; the positive button dismisses it
        // and keeps the reader open, while after the empty-id failure (-1) the negative button
        // closes the reader.
        c.newIntent(tag(new byte[]{0x04, 0x11}, TagTechnology.NFC_A));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("读卡失败 -93002", text(e, R.id.text));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(e.isFinishing());
        c.newIntent(tag(new byte[0], TagTechnology.NFC_B));
        idle();
        assertEquals("读卡失败 -1", text(e, R.id.text));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(e.isFinishing());
    }

    @Test
    public void refusedReaderLoginIsShownAndClosesTheWaitDialog() {
        // Changing the reader account's password makes its login fail, and the wait dialog must be
        // dismissed by the time the error toast shows.
        Backend.list("eidAccounts").get(0).getAsJsonObject().addProperty("password", "changed");
        ActivityController<EidActivity> c = Robolectric.buildActivity(EidActivity.class).setup();
        c.newIntent(tag(new byte[]{0x08, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3}, TagTechnology.NFC_B));
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typedReadUsesCallbackAndDelayIsMeasured() {
        EidActivity e = Robolectric.buildActivity(EidActivity.class).setup().get();
        // Read type 2 without a callback set gives a toast and then failure -93004 with the alert.
        type(e, R.id.edtype, "2");
        e.findViewById(R.id.dkbtn).performClick();
        assertEquals("请先实现CallBack方法1，在点击读卡", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("读卡失败 -93004", text(e, R.id.text));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The delay button disables itself while measuring and later writes its result to the text
        // view.
        e.findViewById(R.id.delay).performClick();
        assertFalse(e.findViewById(R.id.delay).isEnabled());
        idleUntil(() -> text(e, R.id.text).startsWith("延迟  ss   "));
    }

    @Test
    public void inReviewNfcOnlyExplains() {
        signIn("13900000002");
        UserInfoActivity a = open(1002, 1);
        // checkState 1 refuses NFC with a toast and starts no activity.
        a.findViewById(R.id.write_sk_nfc).performClick();
        assertEquals("审核中无法执行此操作", toast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
