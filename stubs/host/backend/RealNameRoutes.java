package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Real-name information: the merchant record, banks and branches, the submission, and the eID ID-card service. */
final class RealNameRoutes {

    /** Merchant fields that go into payMerchant beside the submitted form. */
    private static final String[] INFO = {"phone", "level", "auditState", "cardDoctor", "star", "credit"};
    /** Fields taken from the merchant when the form has none. */
    private static final String[] FALLBACK = {"idCardNo", "settleAccount", "cardDoctorTime"};
    /** The form's fields; every one but accountBranchBankCode (a branch typed from a draft has none) is required. */
    private static final String[] FORM = {"fictitiousPerson", "idCardNo", "reserveNumber", "address", "settleAccount",
            "accountBank", "accountBankCode", "accountBranchBank", "province", "city", "accountBranchBankCode"};

    private RealNameRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/merchant/info", r -> {
            JsonObject m = Backend.checkSigned(r);
            JsonObject pm = m.has("realname") ? m.getAsJsonObject("realname").deepCopy() : new JsonObject();
            for (String f : INFO) {
                pm.add(f, m.get(f));
            }
            for (String f : FALLBACK) {
                if (!pm.has(f) && m.has(f)) {
                    pm.add(f, m.get(f));
                }
            }
            pm.add("accountName", pm.has("fictitiousPerson") ? pm.get("fictitiousPerson") : m.get("name"));
            JsonObject data = new JsonObject();
            data.add("payMerchant", pm);
            data.add("payAttachments", m.has("attachments") ? m.get("attachments") : new JsonArray());
            return Backend.ok(data);
        });
        Backend.route("/api/v1/bank/list", r -> Backend.list("banks"));
        Backend.route("/api/v1/bank/branch", r -> {
            JsonObject bank = Backend.find("banks", "bank_name", r.get("bankName"));
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.list("branches")) {
                JsonObject b = e.getAsJsonObject();
                if (bank != null && b.get("bank_code").equals(bank.get("bank_code"))
                        && b.get("city").getAsString().equals(r.get("cityName"))
                        && (r.get("areaName").isEmpty() || b.get("area").getAsString().equals(r.get("areaName")))) {
                    JsonObject o = new JsonObject();
                    o.add("bank_name", b.get("branch_name"));
                    o.add("bank_code", b.get("branch_no"));
                    out.add(o);
                }
            }
            return out;
        });
        Backend.route("/api/v1/merchant/realname", r -> {
            JsonObject m = Backend.checkSigned(r);
            if (!r.get("merchantId").equals(m.get("merchantId").getAsString())) {
                return Backend.refused("不能提交其他商户的实名信息");
            }
            if (m.get("auditState").getAsInt() == 2) {
                return Backend.refused("实名认证已通过，不能修改");
            }
            JsonObject form = new JsonObject();
            for (String f : FORM) {
                if (r.get(f).trim().isEmpty() && !f.equals("accountBranchBankCode")) {
                    return Backend.refused("实名资料不完整");
                }
                form.addProperty(f, r.get(f));
            }
            JsonObject bank = Backend.find("banks", "bank_code", r.get("accountBankCode"));
            if (bank == null || !bank.get("bank_name").getAsString().equals(r.get("accountBank"))) {
                return Backend.refused("所属银行不存在");
            }
            if (!r.files.isEmpty()) {
                JsonArray attachments = new JsonArray();
                for (String name : r.files.keySet()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("name", name);
                    a.addProperty("url", "http://wallet.example/upload/" + m.get("merchantId").getAsString() + "/" + name);
                    attachments.add(a);
                }
                m.add("attachments", attachments);
            }
            m.add("realname", form);
            m.addProperty("auditState", 1);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("message", "提交成功，请等待审核");
            return reply;
        });
        Backend.route("/passport/login", r -> {
            JsonObject a = Backend.find("eidAccounts", "loginName", r.get("loginName"));
            if (a == null || !a.get("password").getAsString().equals(r.get("password"))) {
                return eid(1, "用户名或密码错误", null);
            }
            a.addProperty("accessToken", "E" + Backend.md5(r.get("loginName") + System.nanoTime()));
            JsonObject user = new JsonObject();
            user.add("accessToken", a.get("accessToken"));
            JsonObject data = new JsonObject();
            data.add("loginUser", user);
            return eid(0, "登录成功", data);
        });
        Backend.route("/idcard", r -> {
            if (r.get("token").isEmpty() || Backend.find("eidAccounts", "accessToken", r.get("token")) == null) {
                return eid(1, "token无效，请重新登录", null);
            }
            if (!r.get("code").equals("IDCARD_CHECK")) {
                return eid(1, "不支持的业务类型", null);
            }
            JsonObject card = Backend.find("idcards", "reqId", r.get("reqId"));
            if (card == null) {
                return eid(1, "未查询到该身份证信息", null);
            }
            JsonObject person = new JsonObject();
            for (String f : new String[]{"name", "idnum", "address"}) {
                person.add(f, card.get(f));
            }
            JsonObject data = new JsonObject();
            data.addProperty("ciphertext", person.toString());
            return eid(0, "成功", data);
        });
    }

    /** The eID service's replies: code 0 or 1, text in msg. */
    private static Map<String, Object> eid(int code, String msg, JsonObject data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
