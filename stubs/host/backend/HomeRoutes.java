package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/** The platform's routes for the home tab: banners of a type, the card list, the repayment link. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/banner/list", request -> {
            Backend.checkSigned(request);
            JsonObject group = Backend.find("banners", "type", request.get("type"));
            Map<String, Object> reply = Backend.ok(group == null ? new JsonArray() : group.get("items"));
            reply.put("test", group == null ? "" : group.get("test").getAsString());
            return reply;
        });
        Backend.route("/api/v1/banner/cards", request -> Backend.ok(Backend.list("cards")));
        Backend.route("/api/v1/merchant/repayment", request -> {
            JsonObject merchant = Backend.checkSigned(request);
            if (!merchant.get("phone").getAsString().equals(request.get("phone"))) {
                Map<String, Object> reply = Backend.fail(30000, "手机号与登录账号不符");
                reply.put("data", reply.get("message"));
                return reply;
            }
            return Backend.ok(Backend.state.get("repaymentUrl").getAsString() + "?merchantId="
                    + merchant.get("merchantId").getAsString());
        });
    }
}
