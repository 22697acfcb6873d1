package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collection: channels, store categories, stores, sub-merchants, bank cards and the collection order. */
final class PayRoutes {

    private static final int PAGE_SIZE = 10;

    private PayRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/paychannel/list", r -> {
            JsonObject m = Backend.merchantById(r.get("merchantNo"));
            if (m == null) {
                return Backend.fail(30000, "商户不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : Backend.list("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("level").getAsInt() <= m.get("level").getAsInt()) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"id", "name", "sub_title", "sub_title2", "fromType"}) {
                        o.add(f, c.get(f));
                    }
                    data.add(o);
                }
            }
            return Backend.ok(data);
        });
        Backend.route("/api/v1/paychannel/getCategoryLists", r -> categories("categories"));
        Backend.route("/api/v1/paychannel/getYplCategoryLists", r -> categories("yplCategories"));
        Backend.route("/api/v1/paychannel/getChannelStore", r -> {
            JsonArray data = new JsonArray();
            int page = r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo"));
            int n = 0;
            for (JsonObject s : stores(r, false)) {
                if (n++ / PAGE_SIZE == page - 1) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"store_fullName", "channel_routenum", "storebill_num"}) {
                        o.add(f, s.get(f));
                    }
                    data.add(o);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return reply;
        });
        Backend.route("/api/v1/paychannel/subCustomerCode", r -> {
            JsonArray codes = new JsonArray();
            for (JsonObject s : stores(r, true)) {
                JsonObject o = new JsonObject();
                o.add("mccCode", s.get("mccCode"));
                o.add("subCustomerName", s.get("store_fullName"));
                o.add("subCustomerCode", s.get("storebill_num"));
                codes.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("subCodeList", codes);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("data", data);
            return reply;
        });
        Backend.route("/api/v1/card/list", r -> Backend.ok(cards(r.get("merId"))));
        Backend.route("/onlinepay7/Trade_$PAY_T0_29_KJ.action", PayRoutes::order);
    }

    private static Object categories(String list) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("state", "ok");
        reply.put("data", Backend.list(list));
        return reply;
    }

    /** Stores of the channel and category in the picked province, city (全部 or empty: all) and area. */
    private static List<JsonObject> stores(Backend.Request r, boolean byArea) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.list("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("channel_routenum").getAsString().equals(r.get("channelRouteNum"))
                    && s.get("sort").getAsString().equals(r.get("storeSort"))
                    && matches(s, "province", r.get("storeProvince"))
                    && matches(s, "city", r.get("storeCity"))
                    && (!byArea || matches(s, "area", r.get("storeArea")))) {
                found.add(s);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject store, String field, String wanted) {
        return wanted.isEmpty() || wanted.contains("全部") || plain(store.get(field).getAsString()).equals(plain(wanted));
    }

    /** 广东省 = 广东, 广州市 = 广州, 荔湾区 = 荔湾. */
    private static String plain(String name) {
        return name.replaceAll("[省市区县]$", "");
    }

    private static JsonArray cards(String merId) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : Backend.list("bankCards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("merId").getAsString().equals(merId)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "name", "cardNo"}) {
                    o.add(f, c.get(f));
                }
                cards.add(o);
            }
        }
        return cards;
    }

    /** Places a collection order; it stays unpaid (WAIT_FOR_PAY): nothing here marks it paid. */
    private static Object order(Backend.Request r) {
        JsonObject m = Backend.merchantById(r.get("merchantNo"));
        if (m == null) {
            return refused("商户不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return refused("收款金额错误");
        }
        JsonObject channel = Backend.find("channels", "id", r.get("channel"));
        if (channel == null || channel.get("level").getAsInt() > m.get("level").getAsInt()) {
            return refused("通道不可用");
        }
        JsonObject card = null;
        for (JsonElement e : cards(r.get("merchantNo"))) {
            if (e.getAsJsonObject().get("cardNo").getAsString().equals(r.get("card"))) {
                card = e.getAsJsonObject();
            }
        }
        if (card == null) {
            return refused("银行卡不存在");
        }
        if (!channel.get("sub_title2").getAsString().contains(card.get("name").getAsString().substring(0, 2))) {
            return refused("此通道不支持该银行");
        }
        JsonObject store = null;
        for (JsonElement e : Backend.list("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("channel_routenum").getAsString().equals(r.get("channel"))
                    && (s.get("storebill_num").getAsString().equals(r.get("storeNum"))
                    || s.get("store_fullName").getAsString().equals(r.get("storeNum")))) {
                store = s;
            }
        }
        if (store == null) {
            return refused("门店不存在");
        }
        JsonObject t = Backend.recordOrder("KJ", m, "收款-" + store.get("store_fullName").getAsString(), amount, "QUICK_PAY");
        t.addProperty("route_no", r.get("channel"));
        String orderNo = t.get("order_no").getAsString();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "00");
        reply.put("msg", "下单成功");
        reply.put("pay_url", "http://tunnel.example/onlinepay7/pay.html?orderNo=" + orderNo);
        return reply;
    }

    private static Map<String, Object> refused(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "01");
        reply.put("msg", msg);
        return reply;
    }
}
