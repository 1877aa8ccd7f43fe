// Stand-in for the app's backend, for local runs and tests: not product code.
// BackendState holds the stand-in's data in memory, loaded from seed.json, plus the helpers the
// route classes share (look-ups, times, money, paging).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BackendState {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The seed's data, changed in place as calls come in. */
    final JsonObject db;
    final String baseUrl;

    // Runtime state that the seed does not carry.
    final Map<String, Session> sessionsByAccess = new HashMap<>();
    final Map<String, Session> sessionsByRefresh = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();          // phone -> last code issued
    final Map<String, String[]> verifyHashes = new HashMap<>();     // hash -> {userId, phone}
    final Map<String, Long> ossKeys = new HashMap<>();              // accessKeyId -> expiry millis
    final Map<String, Upload> uploads = new HashMap<>();            // "/bucket/key" -> file
    final Map<String, String> tickets = new HashMap<>();            // IM ticket -> userId
    final Map<String, JsonObject> certifyIds = new HashMap<>();     // face-check id -> auth record
    final List<JsonObject> events = new ArrayList<>();              // device starts, unlocks, feedback...

    record Session(String userId, String accessToken, String refreshToken, long expiresAt) {}
    record SmsCode(String code, long expiresAt) {}
    record Upload(byte[] data, String contentType) {}

    BackendState(JsonObject seed, String baseUrl) {
        this.baseUrl = baseUrl;
        this.db = resolve(seed, baseUrl).getAsJsonObject();
    }

    // ---------------------------------------------------------------- seed

    /**
     * Reads the seed: system property backend.seed, else backend/seed.json on the class path, else
     * seed.json next to this class's file, else stubs/server/backend/seed.json under the working
     * directory or one of its parents.
     */
    static JsonObject loadSeed() {
        try {
            String override = System.getProperty("backend.seed");
            if (override != null) return parse(Files.newInputStream(Paths.get(override)));
            InputStream in = BackendState.class.getResourceAsStream("seed.json");
            if (in != null) return parse(in);
            try {
                Path dir = Paths.get(BackendState.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                Path next = dir.resolve("backend").resolve("seed.json");
                if (Files.isRegularFile(next)) return parse(Files.newInputStream(next));
            } catch (Exception ignored) {
                // no code source (unusual class loader): try the working directory below
            }
            for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
                Path f = p.resolve("stubs/server/backend/seed.json");
                if (Files.isRegularFile(f)) return parse(Files.newInputStream(f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed.json could not be read", e);
        }
        throw new IllegalStateException("backend seed.json not found (class path, next to the class, or stubs/server/backend)");
    }

    private static JsonObject parse(InputStream in) throws Exception {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static final Pattern TOKEN = Pattern.compile("\\$\\{(base|today|ymd)([+-]\\d+)?}");

    /** Copies the seed, replacing ${base} by the server's URL, ${today±N} by yyyy-MM-dd, ${ymd±N} by yyyyMMdd. */
    private static JsonElement resolve(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), resolve(en.getValue(), base)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(resolve(x, base)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${")) {
            Matcher m = TOKEN.matcher(e.getAsString());
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                LocalDate day = LocalDate.now().plusDays(m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
                String v = switch (m.group(1)) {
                    case "base" -> base;
                    case "ymd" -> day.format(DateTimeFormatter.BASIC_ISO_DATE);
                    default -> day.format(DAY);
                };
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e.deepCopy();
    }

    // ---------------------------------------------------------------- look-ups

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : arr(name)) if (value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    JsonObject user(String userId) { return find("users", "userId", userId); }
    JsonObject userByPhone(String phone) { return find("users", "phone", phone); }
    JsonObject order(String orderNo) { return find("orders", "orderNo", orderNo); }
    JsonObject device(String code) { return find("devices", "code", code); }

    /** The user's service areas (villages bound to the user). */
    List<JsonObject> villagesOf(JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("villageIds")) ids.add(e.getAsString());
        return list("villages", v -> ids.contains(s(v, "villageId")));
    }

    List<JsonObject> ordersOf(JsonObject user) {
        String id = s(user, "userId");
        return list("orders", o -> id.equals(s(o, "delivererId")));
    }

    // ---------------------------------------------------------------- values

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        String v = s(o, k);
        try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try { return v == null || v.isEmpty() ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static double money(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }
    static String moneyText(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String now() { return LocalDateTime.now().format(TIME); }
    static String today() { return LocalDate.now().format(DAY); }

    /** Accepts yyyy-MM-dd[ HH:mm:ss] or yyyy.MM.dd; a bare day becomes its start or end. */
    static String bound(String t, boolean end) {
        if (t == null || t.isBlank()) return null;
        String v = t.trim().replace('.', '-').replace('/', '-');
        return v.length() <= 10 ? v + (end ? " 23:59:59" : " 00:00:00") : v;
    }

    static boolean within(String time, String from, String to) {
        if (time == null) return false;
        return (from == null || time.compareTo(from) >= 0) && (to == null || time.compareTo(to) <= 0);
    }

    static String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** A number that sorts by time: prefix + yyyyMMddHHmmss + 4 random digits. */
    static String serial(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(4);
    }

    static String maskPhone(String p) {
        return p != null && p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }

    /** One page (pageIndex from 1) of rows, as {records,total,size,current,pages}. */
    static JsonObject page(List<JsonObject> rows, int pageIndex, int length) {
        int size = length <= 0 ? 10 : length, current = Math.max(pageIndex, 1);
        JsonArray records = new JsonArray();
        for (int k = (current - 1) * size; k < Math.min(rows.size(), current * size); k++) records.add(rows.get(k).deepCopy());
        JsonObject p = new JsonObject();
        p.add("records", records);
        p.addProperty("total", rows.size());
        p.addProperty("size", size);
        p.addProperty("current", current);
        p.addProperty("pages", (rows.size() + size - 1) / size);
        return p;
    }

    static Comparator<JsonObject> newestFirst(String field) {
        return Comparator.comparing((JsonObject o) -> s(o, field) == null ? "" : s(o, field)).reversed();
    }

    void event(String kind, JsonObject data) {
        data.addProperty("kind", kind);
        data.addProperty("time", now());
        events.add(data);
    }
}
