/*
 * Serves login, refresh, registration and password change from the in-memory merchant list: a
 * matching phone and password gets fresh keys and, on login, the listed profile fields;
 * registration checks format, length, duplicates and the referrer in that order, then appends a
 * merchant with the next id.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Sign-in, registration, password change and key refresh. */
final class AuthRoutes {

    /** The merchant fields the app reads into LoginInfoBean.DataBean. */
    private static final String[] PROFILE = {"merchantId", "name", "phone", "storeId", "cashier", "userType",
            "auditState", "level", "recommendphone", "recommendName", "alias", "promoLimit", "idCardNo",
            "settleAccount", "secretKey", "accessToken", "star", "credit"};

    private AuthRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/auth/login", r -> {
            JsonObject m = checkPassword(r);
            Backend.issueKeys(m);
            JsonObject data = new JsonObject();
            for (String field : PROFILE) {
                data.add(field, m.get(field));
            }
            return Backend.ok(data);
        });
        Backend.route("/api/v1/auth/refresh", r -> {
            JsonObject m = checkPassword(r);
            Backend.issueKeys(m);
            JsonObject data = new JsonObject();
            data.add("secretKey", m.get("secretKey"));
            data.add("accessToken", m.get("accessToken"));
            return Backend.ok(data);
        });
        Backend.route("/api/v1/auth/register", r -> {
            String phone = r.get("phone");
            String tjr = r.get("recommendPhone");
            JsonObject recommender = tjr.isEmpty() ? null : Backend.merchantByPhone(tjr);
            if (!phone.matches("1\\d{10}")) {
                return Backend.refused("手机号格式不正确");
            } else if (r.get("password").length() < 6) {
                return Backend.refused("密码至少6位");
            } else if (Backend.merchantByPhone(phone) != null) {
                return Backend.refused("该手机号已注册");
            } else if (!tjr.isEmpty() && recommender == null) {
                return Backend.refused("推荐人不存在");
            }
            int id = 0;
            for (JsonElement e : Backend.list("merchants")) {
                id = Math.max(id, e.getAsJsonObject().get("merchantId").getAsInt());
            }
            JsonObject m = new JsonObject();
            m.addProperty("merchantId", id + 1);
            m.addProperty("phone", phone);
            m.addProperty("password", r.get("password"));
            m.addProperty("name", phone);
            m.addProperty("level", 1);
            m.addProperty("auditState", 0);
            m.addProperty("cardDoctor", 0);
            m.addProperty("rechargeAlert", false);
            m.addProperty("storeId", 0);
            m.addProperty("cashier", 0);
            m.addProperty("userType", "1");
            m.addProperty("recommendphone", tjr);
            m.addProperty("recommendName", recommender == null ? "" : recommender.get("name").getAsString());
            m.addProperty("alias", phone);
            m.addProperty("promoLimit", 0);
            m.addProperty("idCardNo", "");
            m.addProperty("settleAccount", "");
            m.addProperty("star", 0);
            m.addProperty("credit", 0.0);
            m.addProperty("accessToken", "");
            m.addProperty("secretKey", "");
            m.addProperty("tokenTime", 0);
            Backend.list("merchants").add(m);
            return done("注册成功");
        });
        Backend.route("/api/v1/auth/password", r -> {
            JsonObject m = Backend.merchantByPhone(r.get("phone"));
            if (m == null) {
                return Backend.fail(20000, "该手机号未注册");
            } else if (r.get("password").length() < 6) {
                return Backend.refused("密码至少6位");
            }
            m.addProperty("password", r.get("password"));
            return done("密码修改成功");
        });
    }

    /** The merchant whose phone and password match, or a 20000 refusal. */
    private static JsonObject checkPassword(Backend.Request r) {
        JsonObject m = Backend.merchantByPhone(r.get("phone"));
        if (m == null || r.get("password").isEmpty() || !m.get("password").getAsString().equals(r.get("password"))) {
            throw new Backend.Refusal(Backend.fail(20000, "手机号或密码错误"));
        }
        return m;
    }

    private static Map<String, Object> done(String message) {
        return Backend.fail(0, message);
    }
}
