/*
 * Stand-in for the merchant platform that the app talks to (it cannot be had here).
 * HTTP on :80 and :8080, HTTPS on :443, routing by path alone (any /img/ path is a plain PNG);
 * passwords and payments are taken over HTTPS only;
 * the state lives in memory, seeded from stubs/backend-seed.json, and every reply is computed from
 * the request and that state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** A request as the routes see it: the query and form fields in one map, and uploaded files. */
    public static final class Request {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A route answers with an object that is sent as JSON, a String sent as it is, or bytes. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    /** Paths that take a password or a payment: refused over plain HTTP. */
    private static final Set<String> HTTPS_ONLY = Set.of("/api/v1/auth/login", "/api/v1/auth/refresh",
            "/api/v1/auth/register", "/api/v1/auth/password", "/api/v1/pay/passivePay", "/api/v1/merchant/repayment");
    /** The platform's state, loaded from the seed file. Routes read and change it. */
    public static JsonObject state;
    private static boolean started;

    private Backend() {
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the servers once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();
        AuthRoutes.register();
        HomeRoutes.register();
        FrameRoutes.register();
        UpdateRoutes.register();
        MemberRoutes.register();
        RealNameRoutes.register();
        PayRoutes.register();
        for (int port : new int[]{80, 8080}) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            serve(http);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        serve(https);
        started = true;
    }

    /** Reloads the seed, dropping whatever earlier calls changed. */
    public static synchronized void reset() throws IOException {
        try (Reader in = Files.newBufferedReader(new File(projectDir(), "stubs/backend-seed.json").toPath())) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static File projectDir() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/backend-seed.json").exists()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    private static SSLContext sslContext() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore");
        File keyFile = new File(new File(trust).getParentFile(), "stub-server.jks");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyFile)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=utf-8";
        try {
            Request request = parse(exchange);
            Route route = request.path.startsWith("/img/") ? Backend::image : ROUTES.get(request.path);
            Object reply;
            if (route == null) {
                status = 404;
                reply = fail(404, "no such path: " + request.path);
            } else if (HTTPS_ONLY.contains(request.path) && !(exchange instanceof HttpsExchange)) {
                status = 403;
                reply = fail(403, "HTTPS only");
            } else {
                synchronized (Backend.class) {
                    try {
                        reply = route.handle(request);
                    } catch (Refusal refusal) {
                        reply = refusal.reply;
                    }
                }
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Any image the seed names: a small PNG in one solid colour, taken from the image's name. */
    private static byte[] image(Request request) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((request.path.hashCode() & 0xfff) / 4096f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath();
        readForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    // ---- replies ----

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    /** A refusal as the app reads it: code 30000 with the text in data (and in message). */
    public static Map<String, Object> refused(String text) {
        Map<String, Object> reply = fail(30000, text);
        reply.put("data", text);
        return reply;
    }

    // ---- state ----

    public static JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first object of the named list whose field equals the value, or null. */
    public static JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject merchantByPhone(String phone) {
        return find("merchants", "phone", phone);
    }

    public static JsonObject merchantById(String id) {
        return find("merchants", "merchantId", id);
    }

    /** Records an unpaid order of the merchant in "trans", which trans/list serves; returns it. */
    public static JsonObject recordOrder(String prefix, JsonObject merchant, String goodsName, double money, String payType) {
        JsonArray trans = list("trans");
        String orderNo = prefix + System.currentTimeMillis() + trans.size();
        JsonObject t = new JsonObject();
        t.addProperty("id", trans.size() + 1);
        t.addProperty("order_no", orderNo);
        t.addProperty("merchant_no", merchant.get("merchantId").getAsString());
        t.addProperty("merchant_name", merchant.get("name").getAsString());
        t.addProperty("goods_name", goodsName);
        t.addProperty("trade_state", "WAIT_FOR_PAY");
        t.addProperty("trade_money", money);
        t.addProperty("real_trade_money", money);
        t.addProperty("pay_type", payType);
        t.addProperty("trade_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        trans.add(t);
        return t;
    }

    // ---- tokens and signatures ----

    /** Tokens live this long; {@link #expireTokens()} makes every issued one older than that. */
    public static final long TOKEN_LIFE_MS = 2 * 60 * 60 * 1000L;

    /** Gives the merchant a new access token and secret key, as a login or a refresh does. */
    public static void issueKeys(JsonObject merchant) {
        merchant.addProperty("accessToken", "T" + md5(merchant.get("phone").getAsString() + System.nanoTime()));
        merchant.addProperty("secretKey", "K" + md5("key" + merchant.get("phone").getAsString() + System.nanoTime()));
        merchant.addProperty("tokenTime", System.currentTimeMillis());
    }

    /** Makes every token issued so far too old. */
    public static synchronized void expireTokens() {
        for (JsonElement e : list("merchants")) {
            e.getAsJsonObject().addProperty("tokenTime", 0L);
        }
    }

    /**
     * Checks a signed call: access_token names a merchant whose token is still fresh, and sign is
     * the signature of every other field with that merchant's secret key. Returns the merchant, or
     * throws a Refusal that carries the reply to send.
     */
    public static JsonObject checkSigned(Request request) {
        String token = request.get("access_token");
        JsonObject merchant = token.isEmpty() ? null : find("merchants", "accessToken", token);
        if (merchant == null) {
            throw new Refusal(fail(10001, "access_token无效"));
        }
        if (System.currentTimeMillis() - merchant.get("tokenTime").getAsLong() > TOKEN_LIFE_MS) {
            throw new Refusal(fail(10002, "access_token已过期"));
        }
        Map<String, String> signed = new HashMap<>(request.params);
        signed.remove("sign");
        // MainFragment and PromoteActivity sign access_token too; the other callers add it after signing.
        boolean withToken = sign(merchant.get("secretKey").getAsString(), signed).equals(request.get("sign"));
        signed.remove("access_token");
        if (!withToken && !sign(merchant.get("secretKey").getAsString(), signed).equals(request.get("sign"))) {
            throw new Refusal(fail(10003, "签名错误"));
        }
        return merchant;
    }

    /** Keys ascending, k=v joined by &amp;, then &amp;key=secret; MD5 in upper-case hex. */
    public static String sign(String secretKey, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(secretKey);
        return md5(sb.toString()).toUpperCase();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Thrown by a check to answer the call with the reply it carries. */
    public static final class Refusal extends RuntimeException {
        public final Object reply;

        public Refusal(Object reply) {
            super(String.valueOf(reply));
            this.reply = reply;
        }
    }
}
