// Stand-in for the app's backend, for local runs and tests: not product code.
// A small HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1 that answers the endpoints
// of the app's Retrofit interfaces with the app's envelope
//   {"code":"100200","msg":"...","success":true,"resultObj":...}
// computed from in-memory state seeded from seed.json. It also stands in for the OSS bucket the
// upload voucher points at (PUT stores a file, GET serves it back) and serves the update APK.
// Route tables: AccountRoutes (BaseApi, LoginApi), OrderRoutes (ReceiveOrderApi),
// MineRoutes (MineApi), AuthRoutes (AuthApi). Test hooks: the static methods below and /_test/*.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int DEFAULT_PORT = 18080;
    static final String OK = "100200", TOKEN_EXPIRED = "100424", FORCED_LOGOUT = "500432",
            BAD_REQUEST = "100400", NOT_FOUND = "100404";
    static final boolean USER = true, PUBLIC = false;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static volatile BackendServer current;

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private final Deque<String[]> forced = new ArrayDeque<>();
    private final boolean log;
    BackendState st;

    // ---------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1:port (0 = any free port) with the state from seed.json. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, Boolean.getBoolean("backend.log"));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind 127.0.0.1:" + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s;
        try {
            s = new BackendServer(port, true);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind 127.0.0.1:" + port, e);
        }
        System.out.println("backend stand-in on " + s.baseUrl());
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { s.stop(); done.countDown(); }));
        done.await();
    }

    private BackendServer(int port, boolean log) throws IOException {
        this.log = log;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        AuthRoutes.register(this);
        http.start();
        st = new BackendState(BackendState.loadSeed(), baseUrl());
        current = this;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) current = null;
    }

    // ---------------------------------------------------------------- routing

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, String[] segments, boolean needsUser, Handler handler) {}

    /** Adds a route; path is relative to the base URL, {name} matches one segment. */
    void route(String method, String path, boolean needsUser, Handler h) {
        routes.add(new Route(method, path.split("/"), needsUser, h));
    }

    /** A business error: answered as the envelope with this code and success false. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        ApiError(String code, String msg) { super(msg); this.code = code; }
    }

    static ApiError bad(String msg) { return new ApiError(BAD_REQUEST, msg); }

    /** One request: query and JSON body merged for param(), the route's {names}, the user. */
    static final class Req {
        final String method, path;
        final Map<String, String> query = new LinkedHashMap<>(), pathParams = new HashMap<>();
        final JsonObject body;
        final String authorization;
        JsonObject user;

        Req(String method, String path, String rawQuery, byte[] bytes, String authorization) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                query.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
            }
            JsonObject b = new JsonObject();
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try { b = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException ignored) { /* not JSON */ }
            }
            body = b;
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        /** Path parameter, query parameter or top-level body field, as text; null when absent. */
        String param(String k) {
            if (pathParams.containsKey(k)) return pathParams.get(k);
            if (query.containsKey(k)) return query.get(k);
            JsonElement e = body.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k, String what) {
            String v = param(k);
            if (v == null || v.isBlank()) throw bad(what + "不能为空");
            return v.trim();
        }

        int intParam(String k, int def) {
            String v = param(k);
            try { return v == null || v.isBlank() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw bad(k + "格式不正确"); }
        }

        String userId() { return BackendState.s(user, "userId"); }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (path.startsWith("/wxb/")) path = path.substring(4);   // the app's unused PathInterceptor prefix
            byte[] in = ex.getRequestBody().readAllBytes();
            if (log) System.err.println("[backend] " + method + " " + ex.getRequestURI());
            String bucket;
            synchronized (this) { bucket = BackendState.s(st.obj("oss"), "bucket"); }
            if (path.startsWith("/" + bucket + "/")) { oss(ex, method, path, in); return; }
            if (path.startsWith("/download/") && method.equals("GET")) { download(ex, path); return; }
            if (path.startsWith("/static/") && path.endsWith(".png")) { send(ex, 200, "image/png", PIXEL); return; }
            if (path.startsWith("/h5/") && path.endsWith(".html")) { send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8)); return; }
            if (path.startsWith("/static/") && path.endsWith(".mp4")) { send(ex, 200, "video/mp4", path.getBytes(StandardCharsets.UTF_8)); return; }
            Req r = new Req(method, path.substring(1), ex.getRequestURI().getRawQuery(), in,
                    ex.getRequestHeaders().getFirst("Authorization"));
            JsonObject reply;
            try {
                reply = path.startsWith("/_test/") ? testRoute(r) : dispatch(r);
            } catch (ApiError e) {
                reply = envelope(e.code, e.getMessage(), null);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope(NOT_FOUND, "接口不存在: " + method + " " + path, null));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope("100500", "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject dispatch(Req r) {
        for (Route route : routes) {
            if (!route.method.equals(r.method) || !matches(route.segments, r)) continue;
            if (!forced.isEmpty()) {
                String[] f = forced.poll();
                return envelope(f[0], f[1], null);
            }
            try {
                if (route.needsUser) r.user = authenticate(r.authorization);
                Object result = route.handler.handle(r);
                return envelope(OK, "操作成功", result);
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static boolean matches(String[] segs, Req r) {
        String[] parts = r.path.split("/");
        if (parts.length != segs.length) return false;
        Map<String, String> params = new HashMap<>();
        for (int k = 0; k < segs.length; k++) {
            if (segs[k].startsWith("{")) params.put(segs[k].substring(1, segs[k].length() - 1), parts[k]);
            else if (!segs[k].equals(parts[k])) return false;
        }
        r.pathParams.putAll(params);
        return true;
    }

    /** The user of "Authorization: <tokenType> <accessToken>" (header set by HeaderInterceptor). */
    private JsonObject authenticate(String authorization) {
        String token = authorization == null ? "" : authorization.trim();
        if (token.contains(" ")) token = token.substring(token.lastIndexOf(' ') + 1);
        BackendState.Session s = st.sessionsByAccess.get(token);
        if (s == null) throw new ApiError(FORCED_LOGOUT, "登录状态已失效，请重新登录");
        if (System.currentTimeMillis() > s.expiresAt()) throw new ApiError(TOKEN_EXPIRED, "登录已过期");
        JsonObject u = st.user(s.userId());
        if (u == null) throw new ApiError(FORCED_LOGOUT, "账号不存在，请重新登录");
        return u;
    }

    static JsonObject envelope(String code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("success", OK.equals(code));
        o.add("resultObj", result == null ? JsonNull.INSTANCE
                : result instanceof JsonElement e ? e : GSON.toJsonTree(result));
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, JsonObject body) throws IOException {
        send(ex, status, type, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) ex.getResponseBody().write(data);
    }

    // ---------------------------------------------------------------- OSS bucket and downloads

    /** PUT /{bucket}/{key} (the OSS SDK's path style for an IP endpoint) stores; GET/HEAD serve. */
    private void oss(HttpExchange ex, String method, String path, byte[] in) throws IOException {
        String requestId = BackendState.randomToken(12);
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        BackendState.Upload file;
        synchronized (this) {
            if (method.equals("PUT")) {
                // "Authorization: OSS <accessKeyId>:<signature>" with a key id this server issued
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
                String keyId = auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
                Long expiry = st.ossKeys.get(keyId);
                if (expiry == null || expiry < System.currentTimeMillis()) {
                    sendOssError(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", requestId);
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                st.uploads.put(path, new BackendState.Upload(in, type == null ? "application/octet-stream" : type));
                st.event("upload", json("path", path, "size", String.valueOf(in.length)));
                ex.getResponseHeaders().set("ETag", "\"" + md5(in) + "\"");
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            file = st.uploads.get(path);
        }
        if (!method.equals("GET") && !method.equals("HEAD")) { sendOssError(ex, 405, "MethodNotAllowed", "not supported", requestId); return; }
        if (file == null) { sendOssError(ex, 404, "NoSuchKey", "The specified key does not exist.", requestId); return; }
        ex.getResponseHeaders().set("ETag", "\"" + md5(file.data()) + "\"");
        send(ex, 200, file.contentType(), file.data());
    }

    private static void sendOssError(HttpExchange ex, int status, String code, String msg, String requestId) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** GET /download/{name}: the update package named by the version in state (placeholder bytes). */
    private void download(HttpExchange ex, String path) throws IOException {
        String url, name;
        synchronized (this) {
            JsonObject v = st.obj("version");
            url = BackendState.s(v, "resourcesUrl");
            name = BackendState.s(v, "version");
        }
        if (url == null || !url.endsWith(path)) {
            send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", apk(name));
    }

    /** The placeholder bytes served as the update package of a version. */
    static byte[] apk(String version) {
        return ("backend stand-in update package, version " + version + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A 1x1 PNG served for every /static/*.png (seed portraits, icons). */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.addProperty(kv[k], kv[k + 1]);
        return o;
    }

    // ---------------------------------------------------------------- test hooks (same JVM)

    /** The server most recently started in this JVM (the one the static hooks act on). */
    public static BackendServer current() {
        BackendServer s = current;
        if (s == null) throw new IllegalStateException("no backend stand-in is running");
        return s;
    }

    /** The last SMS code issued for this phone, or null. Also GET /_test/sms?phone=... */
    public static String lastSmsCode(String phone) {
        BackendServer s = current();
        synchronized (s) {
            BackendState.SmsCode c = s.st.smsCodes.get(phone);
            return c == null ? null : c.code();
        }
    }

    /** The next API call answers this code (e.g. "100424" token expired, "500432" forced logout). */
    public static void failNext(String code, String msg) {
        BackendServer s = current();
        synchronized (s) { s.forced.add(new String[]{code, msg}); }
    }

    public static void failNext(String code) {
        failNext(code, TOKEN_EXPIRED.equals(code) ? "登录已过期" : FORCED_LOGOUT.equals(code) ? "账号已在其他设备登录，请重新登录" : "请求失败");
    }

    /** Every access token issued so far expires now: calls answer 100424 until the app refreshes. */
    public static void expireTokens() {
        BackendServer s = current();
        synchronized (s) {
            for (BackendState.Session old : new ArrayList<>(s.st.sessionsByAccess.values())) {
                BackendState.Session e = new BackendState.Session(old.userId(), old.accessToken(), old.refreshToken(), 0);
                s.st.sessionsByAccess.put(e.accessToken(), e);
                s.st.sessionsByRefresh.put(e.refreshToken(), e);
            }
        }
    }

    /** Drops every session: calls answer 500432, and so does a refresh. */
    public static void revokeSessions() {
        BackendServer s = current();
        synchronized (s) { s.st.sessionsByAccess.clear(); s.st.sessionsByRefresh.clear(); }
    }

    /** Sets the newest version that verifyNewVersion compares the app's versionCode with. */
    public static void setLatestVersion(int versionCode, String version, boolean forced) {
        BackendServer s = current();
        synchronized (s) {
            JsonObject v = s.st.obj("version");
            v.addProperty("versionCode", versionCode);
            v.addProperty("version", version);
            v.addProperty("updateType", forced ? 1 : 0);
            v.addProperty("resourcesUrl", s.baseUrl() + "download/courier-" + version + ".apk");
            v.addProperty("spareUrl", s.baseUrl() + "download/courier-" + version + ".apk");
            v.addProperty("size", apk(version).length);
            v.addProperty("publishTime", BackendState.now());
        }
    }

    /** Decides the pending certification appeal of the user with this phone (status 1 or 4). */
    public static void resolveAppeal(String phone, boolean approved) {
        BackendServer s = current();
        synchronized (s) { AuthRoutes.resolveAppeal(s.st, s.st.userByPhone(phone), approved); }
    }

    /** Moves a withdrawal to a deal status (0 wait, 1 paying, 2 paid, 3 rejected, 4 confirmed). */
    public static void setWithdrawStatus(String applyNo, int status, String notes) {
        BackendServer s = current();
        synchronized (s) { MineRoutes.setWithdrawStatus(s.st, applyNo, status, notes); }
    }

    /** A copy of the order, or null. */
    public static JsonObject order(String orderNo) {
        BackendServer s = current();
        synchronized (s) { JsonObject o = s.st.order(orderNo); return o == null ? null : o.deepCopy(); }
    }

    /** Adds an order (a copy); orderNo and createTime are filled in when missing. Returns orderNo. */
    public static String addOrder(JsonObject order) {
        BackendServer s = current();
        synchronized (s) {
            JsonObject o = order.deepCopy();
            if (!o.has("orderNo")) o.addProperty("orderNo", BackendState.serial("SO"));
            if (!o.has("createTime")) o.addProperty("createTime", BackendState.now());
            if (!o.has("state")) o.addProperty("state", 1);
            s.st.arr("orders").add(o);
            return BackendState.s(o, "orderNo");
        }
    }

    /** The withdrawable balance of the user with this phone. */
    public static double balance(String phone) {
        BackendServer s = current();
        synchronized (s) { return BackendState.d(s.st.userByPhone(phone).getAsJsonObject("wallet"), "money"); }
    }

    /** The bytes stored by an upload, by URL or path ("/bucket/key"), or null. */
    public static byte[] upload(String urlOrPath) {
        BackendServer s = current();
        String p = urlOrPath.startsWith("http") ? urlOrPath.substring(urlOrPath.indexOf('/', 8)) : urlOrPath;
        synchronized (s) { BackendState.Upload u = s.st.uploads.get(p); return u == null ? null : u.data(); }
    }

    /** Stores a file in the bucket as another user's upload would (key without the bucket); returns its URL. */
    public static String storeUpload(String key, byte[] data, String contentType) {
        BackendServer s = current();
        synchronized (s) {
            String bucket = BackendState.s(s.st.obj("oss"), "bucket");
            s.st.uploads.put("/" + bucket + "/" + key, new BackendState.Upload(data, contentType));
            return s.baseUrl() + bucket + "/" + key;
        }
    }

    /** Recorded events of a kind (upload, unlock, linkBluetooth, machine, userRecord, download, feedback, ...). */
    public static List<JsonObject> events(String kind) {
        BackendServer s = current();
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) { for (JsonObject e : s.st.events) if (kind == null || kind.equals(BackendState.s(e, "kind"))) out.add(e.deepCopy()); }
        return out;
    }

    /** The userId an IM ticket (createTicket) was issued to, or null. */
    public static String ticketOwner(String ticket) {
        BackendServer s = current();
        synchronized (s) { return s.st.tickets.get(ticket); }
    }

    /** Back to the seed: all state, sessions, codes and uploads dropped. */
    public static void reset() {
        BackendServer s = current();
        synchronized (s) { s.st = new BackendState(BackendState.loadSeed(), s.baseUrl()); s.forced.clear(); }
    }

    /** /_test/* : the same hooks over HTTP, for manual runs. */
    private synchronized JsonObject testRoute(Req r) {
        switch (r.path) {
            case "_test/sms" -> {
                BackendState.SmsCode c = st.smsCodes.get(r.param("phone"));
                return envelope(OK, "ok", c == null ? null : c.code());
            }
            case "_test/failNext" -> failNext(r.need("code", "code"), r.param("msg") == null ? "测试错误" : r.param("msg"));
            case "_test/expireTokens" -> expireTokens();
            case "_test/revokeSessions" -> revokeSessions();
            case "_test/reset" -> reset();
            case "_test/state" -> { return envelope(OK, "ok", st.db); }
            case "_test/events" -> { return envelope(OK, "ok", GSON.toJsonTree(events(r.param("kind")))); }
            default -> { return null; }
        }
        return envelope(OK, "ok", null);
    }
}
