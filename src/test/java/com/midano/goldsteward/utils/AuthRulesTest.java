/*
 * Calls the backend's auth and banner routes the way the app does, through HttpHelper.postFile and
 * SignKit, and checks the reply codes: 20000 for bad credentials, 10001, 10002 and 10003 for an
 * unknown, expired or badly signed token, 30000 with the reason in data for a refused
 * registration, and 0 for success. The signature test pins SignKit to a fixed value and to
 * Backend.sign, so the app and the backend agree on the rule.
 */
package com.midano.goldsteward.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midano.goldsteward.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import okhttp3.FormBody;

/** The platform's password and token rules, and the signature both sides compute. */
@RunWith(RobolectricTestRunner.class)
public class AuthRulesTest extends TestSupport {

    private static JsonObject post(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs in turn; an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // The host is HTTPS because the backend refuses the password routes over plain HTTP with
        // 403.
        return JsonParser.parseString(HttpHelper.postFile("https://api.wallet.example" + path, form.build())).getAsJsonObject();
    }

    /** A signed banner call with the given pair, as the app signs it. */
    private static int signedCall(String token, String secret) {
        Map<String, String> p = new HashMap<>();
        // Only timestamp and type are signed; access_token is added unsigned, and the backend
        // accepts a signature made with or without it.
        p.put("timestamp", "" + EncryptionHelper.getDate());
        p.put("type", "1");
        p.put("sign", SignKit.signByMap(secret, p));
        return post("/api/v1/banner/list", "timestamp", p.get("timestamp"), "type", "1",
                "access_token", token, "sign", p.get("sign")).get("code").getAsInt();
    }

    @Test
    public void signatureMatchesThePlatformsRuleOnAKnownVector() {
        Map<String, String> p = new HashMap<>();
        p.put("timestamp", "1700000000000");
        p.put("id", "1001");
        // md5("id=1001&timestamp=1700000000000&key=Ksecret"), upper case
        assertEquals("11143C45CBC076649F0A6DE3C05266F6", SignKit.signByMap("Ksecret", p));
        assertEquals(Backend.sign("Ksecret", p), SignKit.signByMap("Ksecret", p));
    }

    @Test
    public void wrongOrMissingPasswordIsRefusedWithoutKeys() {
        assertEquals(20000, post("/api/v1/auth/login", "phone", "13900000001", "password", "x").get("code").getAsInt());
        assertEquals(20000, post("/api/v1/auth/login", "phone", "13900000001", "password", "").get("code").getAsInt());
        assertEquals(20000, post("/api/v1/auth/refresh", "phone", "13999999999", "password", "123456").get("code").getAsInt());
        // None of the refused attempts issued keys, so the seeded token stays empty.
        assertEquals("", Backend.merchantByPhone("13900000001").get("accessToken").getAsString());
        JsonObject data = post("/api/v1/auth/login", "phone", "13900000001", "password", "123456").getAsJsonObject("data");
        // Login copies only the listed profile fields, so the password is not sent back.
        assertFalse(data.has("password"));
    }

    @Test
    public void refreshReplacesThePairAndOnlyTheNewOneSigns() {
        JsonObject login = post("/api/v1/auth/login", "phone", "13900000001", "password", "123456").getAsJsonObject("data");
        String token = login.get("accessToken").getAsString(), secret = login.get("secretKey").getAsString();
        assertEquals(0, signedCall(token, secret));
        // 0 for the right pair, 10003 for a wrong secret, then 10002 once expireTokens sets every
        // tokenTime to 0, which is older than the two-hour life.
        assertEquals(10003, signedCall(token, "wrong"));
        Backend.expireTokens();
        assertEquals(10002, signedCall(token, secret));

        JsonObject fresh = post("/api/v1/auth/refresh", "phone", "13900000001", "password", "123456").getAsJsonObject("data");
        assertNotEquals(token, fresh.get("accessToken").getAsString());
        // The refresh replaced the merchant's token, so the old one matches no merchant and gets
        // 10001 rather than 10002.
        assertEquals(10001, signedCall(token, secret));
        assertEquals(0, signedCall(fresh.get("accessToken").getAsString(), fresh.get("secretKey").getAsString()));
    }

    @Test
    public void registrationRefusalsCarryTheReasonInData() {
        // 13900000002 already exists, so registration stops at the taken-phone check even with a
        // valid password.
        JsonObject taken = post("/api/v1/auth/register", "phone", "13900000002", "password", "123456", "recommendPhone", "");
        assertEquals(30000, taken.get("code").getAsInt());
        assertEquals("该手机号已注册", taken.get("data").getAsString());
        assertEquals("推荐人不存在", post("/api/v1/auth/register", "phone", "13955556666", "password", "123456",
                "recommendPhone", "13000000000").get("data").getAsString());
        assertEquals("密码至少6位", post("/api/v1/auth/register", "phone", "13955556666", "password", "123",
                "recommendPhone", "").get("data").getAsString());
        // A password change needs only a known phone and six characters; an unknown phone gets
        // 20000 with no data.
        assertEquals(0, post("/api/v1/auth/password", "phone", "13900000002", "password", "abc123").get("code").getAsInt());
        assertEquals(20000, post("/api/v1/auth/password", "phone", "13955556666", "password", "abc123").get("code").getAsInt());
    }
}
