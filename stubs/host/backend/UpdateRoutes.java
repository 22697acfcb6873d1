package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** App version check and the new APK it points to. */
final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void register() {
        Backend.route("/api/v1/app/version", request -> {
            JsonObject current = Backend.state.getAsJsonObject("appVersion");
            if (!current.get("type").getAsString().equalsIgnoreCase(request.get("type"))) {
                return Backend.fail(1, "暂无该平台的版本");
            }
            String version = current.get("version").getAsString();
            if (compare(version, request.get("version")) <= 0) {
                return Backend.fail(1, "已是最新版本");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", version);
            data.put("content", current.get("content").getAsString());
            data.put("url", current.get("url").getAsString());
            return Backend.ok(data);
        });
        // The URL the seed names: an APK (a zip) made from the seeded version.
        Backend.route("/download/app.apk", request -> apk(Backend.state.getAsJsonObject("appVersion")));
    }

    /** Dotted versions compared number by number; a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] apk(JsonObject version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("assets/version.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((version.get("version").getAsString() + "\n" + version.get("content").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
