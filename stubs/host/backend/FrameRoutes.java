package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The platform's routes for the main frame: the trans tab, the friends list, the videos. */
final class FrameRoutes {

    private FrameRoutes() {
    }

    static void register() {
        // TransBeans: the merchant's orders, those that other routes record among them.
        Backend.route("/api/v1/trans/list", r -> {
            if (Backend.merchantById(r.get("merchantNo")) == null) {
                return Backend.fail(30000, "商户不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : Backend.list("trans")) {
                if (e.getAsJsonObject().get("merchant_no").getAsString().equals(r.get("merchantNo"))) {
                    data.add(e);
                }
            }
            Map<String, Object> reply = Backend.ok(data);
            reply.put("state", "S");
            return reply;
        });
        // The merchants whose recommender is this one.
        Backend.route("/api/v1/merchant/friends", r -> {
            JsonObject m = Backend.merchantById(r.get("id"));
            if (m == null) {
                return Backend.refused("商户不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : Backend.list("merchants")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("recommendphone").getAsString().equals(m.get("phone").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("name", f.get("name"));
                    item.add("phone", f.get("phone"));
                    item.add("level", f.get("level"));
                    data.add(item);
                }
            }
            return Backend.ok(data);
        });
        // [{title,url}] of the videos of one type.
        Backend.route("/api/v1/video/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("type").getAsString().equals(r.get("type"))) {
                    JsonObject item = new JsonObject();
                    item.add("title", v.get("title"));
                    item.add("url", v.get("url"));
                    out.add(item);
                }
            }
            return out.toString();
        });
    }
}
