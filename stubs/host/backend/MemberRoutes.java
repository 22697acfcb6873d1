package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Membership: recharge alert, card doctor links, promote articles and the upgrade order. */
final class MemberRoutes {

    private MemberRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/merchant/rechargeAlert", r -> {
            JsonObject m = Backend.checkSigned(r);
            if (!m.get("merchantId").getAsString().equals(r.get("id"))) {
                return Backend.refused("商户不符");
            }
            String text = m.get("rechargeAlert").getAsBoolean()
                    ? "尊敬的" + m.get("name").getAsString() + "，您当前为" + m.get("level").getAsInt()
                    + "级会员，升级会员可享更低费率和更多分润，快去升级吧！" : "";
            return Backend.ok(Collections.singletonMap("text", text));
        });
        Backend.route("/api/v1/merchant/noRecharge", r -> {
            JsonObject m = Backend.merchantById(r.get("id"));
            if (m == null) {
                return Backend.refused("商户不存在");
            }
            m.addProperty("rechargeAlert", false);
            Map<String, Object> reply = Backend.ok(null);
            reply.put("message", "已设置不再提醒");
            return reply;
        });
        Backend.route("/api/v1/merchant/cardDoctorLink", r -> cardDoctor(r, "custom"));
        Backend.route("/api/v1/merchant/cardDoctorCredit", r -> cardDoctor(r, "credit"));
        Backend.route("/api/v1/merchant/getApercu", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonElement e : Backend.list("apercu")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("state").getAsString().equals(r.get("state"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String k : new String[]{"id", "title", "img", "summary"}) {
                        item.put(k, a.get(k));
                    }
                    data.add(item);
                }
            }
            return Backend.ok(data);
        });
        Backend.route("/api/v1/article/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.list("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("type").getAsString().equals(r.get("type"))) {
                    JsonObject item = new JsonObject();
                    item.add("title", a.get("title"));
                    item.add("url", a.get("url"));
                    out.add(item);
                }
            }
            return out.toString();
        });
        Backend.route("/api/v1/pay/passivePay", MemberRoutes::passivePay);
    }

    private static Object cardDoctor(Backend.Request r, String page) {
        JsonObject m = Backend.merchantById(r.get("userId"));
        if (m == null) {
            return Backend.refused("商户不存在");
        }
        int state = m.get("cardDoctor").getAsInt();
        if (state != 1 && state != 3) {
            return Backend.refused("卡医生未开通或已过期");
        }
        return Backend.ok(Collections.singletonMap("url",
                "http://api.wallet.example/carddoctor/" + page + ".html?userId=" + r.get("userId")));
    }

    /**
     * Places an upgrade (or card doctor, level 0) order: it is recorded unpaid and its pay code
     * returned. An upgrade's level is the grade row, one below the level bought.
     */
    private static Object passivePay(Backend.Request r) {
        JsonObject m = Backend.merchantById(r.get("merchantNo"));
        double money;
        try {
            money = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        String type = r.get("rechargeType");
        if (m == null) {
            return Backend.refused("商户不存在");
        }
        if (money <= 0 || !(type.equals("onlineTop") || type.equals("onlineDown"))) {
            return Backend.refused("订单信息有误");
        }
        String orderNo = Backend.recordOrder("SJ", m,
                r.get("level").equals("0") ? "卡医生" : "会员升级-" + (Integer.parseInt(r.get("level")) + 1) + "级", money, "ALIPAY")
                .get("order_no").getAsString();
        String amount = String.format("%.2f", money);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("barCode", "http://wallet.example/pay/qr?orderNo=" + orderNo);
        data.put("amount", amount);
        return Backend.ok(data);
    }
}
