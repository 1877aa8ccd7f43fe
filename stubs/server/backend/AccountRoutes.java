// Stand-in for the app's backend, for local runs and tests: not product code.
// Routes of BaseApi (com.valmeren.base.net) and LoginApi (com.valmeren.login.net): logins and
// tokens, SMS codes, user info, version check, device grant / bluetooth records, upload voucher,
// IM tickets, agreement, payment channels.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.regex.Pattern;

import static backend.BackendServer.PUBLIC;
import static backend.BackendServer.USER;
import static backend.BackendServer.bad;
import static backend.BackendServer.json;
import static backend.BackendState.d;
import static backend.BackendState.i;
import static backend.BackendState.s;

final class AccountRoutes {
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** The app's own rule (UIHelper.isValidPassword): 8-14 letters and digits, not all one kind. */
    static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,14}$");

    static void register(BackendServer s) {
        // ---- BaseApi
        s.route("POST", "login/login/user", PUBLIC, r -> login(s.st, r));
        s.route("POST", "third/verifycode/smsCodeApp/v2", PUBLIC, r -> sendSms(s.st, r.need("phone", "手机号")));
        s.route("GET", "delivery/user/forgotPassword", PUBLIC, r -> {
            String phone = r.need("phone", "手机号"), password = r.need("password", "密码");
            JsonObject u = s.st.userByPhone(phone);
            if (u == null) throw bad("该手机号未注册");
            if (!PASSWORD.matcher(password).matches()) throw bad("密码需为8-14位字母和数字组合");
            useSms(s.st, phone, r.need("code", "验证码"));
            u.addProperty("password", password);
            return null;
        });
        s.route("GET", "base/agreement/config", PUBLIC, r -> s.st.obj("agreement"));
        s.route("POST", "base/version/verifyNewVersion", PUBLIC, r -> {
            JsonObject v = s.st.obj("version");
            boolean newer = i(v, "versionCode", 0) > r.intParam("versionCode", 0);
            JsonObject out = new JsonObject();
            out.addProperty("inUpdate", newer);
            out.add("version", newer ? v.deepCopy() : null);
            return out;
        });
        s.route("POST", "base/version/add/machine", PUBLIC, r -> record(s.st, "machine", r.body));
        s.route("PUT", "base/version/add/users", PUBLIC, r -> record(s.st, "userRecord", r.body));
        s.route("PUT", "base/version/add/downloads", PUBLIC, r -> record(s.st, "download", r.body));

        s.route("GET", "delivery/user/loadCurUserInfo", USER, r -> userInfo(s.st, r.user));
        s.route("GET", "winery/userPo/getUserInfo", USER, r -> userDto(r.user));
        s.route("GET", "delivery/user/checkGrantOnService", USER, r -> s(grantedDevice(s.st, r.user, r.need("code", "设备编号")), "mac"));
        s.route("POST", "user/equipment/app/linkBluetooth", USER, r -> {
            JsonObject dev = grantedDevice(s.st, r.user, r.need("code", "设备编号"));
            int battery = r.intParam("electricity", -1);
            if (battery < 0 || battery > 100) throw bad("电量数值不正确");
            dev.addProperty("electricity", String.valueOf(battery));
            dev.addProperty("lastLinkTime", BackendState.now());
            s.st.event("linkBluetooth", json("code", s(dev, "code"), "electricity", String.valueOf(battery), "userId", r.userId()));
            return null;
        });
        s.route("POST", "user/equipment/app/unblanking", USER, r -> {
            JsonObject dev = grantedDevice(s.st, r.user, r.need("code", "设备编号"));
            dev.addProperty("lastUnlockTime", BackendState.now());
            dev.addProperty("unlockCount", i(dev, "unlockCount", 0) + 1);
            s.st.event("unlock", json("code", s(dev, "code"), "userId", r.userId()));
            return null;
        });
        s.route("GET", "third/file/getUploadVoucher", USER, r -> voucher(s, r.param("type")));
        s.route("GET", "delivery/message/createTicket", USER, r -> {
            String ticket = "TK" + BackendState.randomToken(12);
            s.st.tickets.put(ticket, r.userId());
            s.st.event("ticket", json("ticket", ticket, "purpose", r.param("code"), "userId", r.userId()));
            return ticket;
        });
        s.route("GET", "payment/channel/pay/way", USER, r -> s.st.arr("paymentChannels").deepCopy());

        // ---- LoginApi
        s.route("GET", "delivery/user/checkWxUser", PUBLIC, r -> {
            JsonObject wx = wechatIdentity(s.st, r.need("code", "code"));
            JsonObject bound = s.st.find("users", "wxOpenId", s(wx, "openId"));
            wx.addProperty("phone", bound == null ? null : s(bound, "phone"));
            JsonObject out = new JsonObject();
            out.addProperty("status", bound != null);
            out.add("data", wx);
            return out;
        });
        s.route("POST", "delivery/user/loginBindPhone", PUBLIC, r -> {
            String phone = r.need("phone", "手机号"), openId = r.need("openId", "openId");
            String code = r.param("verifyCode") != null ? r.param("verifyCode") : r.need("code", "验证码");
            JsonObject other = s.st.find("users", "wxOpenId", openId);
            if (other != null && !phone.equals(s(other, "phone"))) throw bad("该微信已绑定其他手机号");
            useSms(s.st, phone, code);
            JsonObject u = s.st.userByPhone(phone);
            if (u == null) u = register(s.st, phone);
            u.addProperty("wxOpenId", openId);
            if (r.param("username") != null && s(u, "username") == null) u.addProperty("username", r.param("username"));
            if (r.param("portrait") != null) u.addProperty("portrait", r.param("portrait"));
            return issueTokens(s.st, u);
        });
    }

    // ---------------------------------------------------------------- logins and tokens

    static Object login(BackendState st, BackendServer.Req r) {
        String type = r.param("loginTypesEnum") == null ? "PASSWORD" : r.param("loginTypesEnum");
        JsonObject u;
        String refreshToken = null;
        switch (type) {
            case "PASSWORD" -> {
                u = st.userByPhone(r.need("account", "账号"));
                if (u == null || !r.need("password", "密码").equals(s(u, "password"))) throw bad("账号或密码错误");
            }
            case "SMS" -> {
                String phone = r.need("account", "手机号");
                useSms(st, phone, r.need("verificationCode", "验证码"));
                u = st.userByPhone(phone);
                if (u == null) u = register(st, phone);
            }
            case "WECHAT" -> {
                u = st.find("users", "wxOpenId", r.need("openId", "openId"));
                if (u == null) throw bad("该微信尚未绑定手机号");
            }
            case "REFRESH_TOKEN" -> {
                // valid for its session until the user logs in again or logs out: parallel calls may each refresh
                BackendState.Session old = st.sessionsByRefresh.get(String.valueOf(r.param("refreshToken")));
                if (old == null) throw new BackendServer.ApiError(BackendServer.FORCED_LOGOUT, "登录已失效，请重新登录");
                u = st.user(old.userId());
                refreshToken = old.refreshToken();
            }
            default -> throw bad("不支持的登录方式: " + type);
        }
        if (i(u, "state", 1) == 2) throw bad("账号已被禁用");
        return issueTokens(st, u, refreshToken);
    }

    static JsonObject issueTokens(BackendState st, JsonObject u) {
        return issueTokens(st, u, null);
    }

    /** A new access token; a new session (ending the user's earlier refresh tokens) when refreshToken is null. */
    static JsonObject issueTokens(BackendState st, JsonObject u, String refreshToken) {
        int ttl = i(st.obj("config"), "tokenTtlSeconds", 7200);
        if (refreshToken == null) st.sessionsByRefresh.values().removeIf(old -> old.userId().equals(s(u, "userId")));
        BackendState.Session sn = new BackendState.Session(s(u, "userId"), BackendState.randomToken(16),
                refreshToken == null ? BackendState.randomToken(16) : refreshToken, System.currentTimeMillis() + ttl * 1000L);
        st.sessionsByAccess.put(sn.accessToken(), sn);
        st.sessionsByRefresh.put(sn.refreshToken(), sn);
        u.addProperty("lastLoginTime", BackendState.now());
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", sn.accessToken());
        o.addProperty("refreshToken", sn.refreshToken());
        o.addProperty("expires", String.valueOf(ttl));
        o.addProperty("scope", "app");
        o.addProperty("tokenType", "Bearer");
        return o;
    }

    /** Drops the session of the caller's access token (logout), with the access tokens its refreshes gave. */
    static void endSession(BackendState st, String authorization) {
        String token = authorization == null ? "" : authorization.substring(authorization.lastIndexOf(' ') + 1);
        BackendState.Session sn = st.sessionsByAccess.remove(token);
        if (sn == null) return;
        st.sessionsByRefresh.remove(sn.refreshToken());
        st.sessionsByAccess.values().removeIf(other -> other.refreshToken().equals(sn.refreshToken()));
    }

    /** A courier account created on first SMS login, with no service areas yet. */
    static JsonObject register(BackendState st, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(10001 + st.arr("users").size()));
        u.addProperty("phone", phone);
        u.addProperty("username", "骑手" + phone.substring(7));
        u.addProperty("inviteCode", BackendState.randomToken(3).toUpperCase());
        u.addProperty("state", 1);
        u.addProperty("createTime", BackendState.now());
        u.add("villageIds", new JsonArray());
        JsonObject wallet = new JsonObject();
        wallet.addProperty("money", 0.0);
        wallet.addProperty("totalMoney", 0.0);
        u.add("wallet", wallet);
        u.add("accounts", new JsonObject());
        JsonObject auth = new JsonObject();
        auth.addProperty("authStatus", 0);
        auth.addProperty("surplusAuthNum", 3);
        auth.addProperty("surplusTotalAuthNum", 3);
        auth.addProperty("authPrice", 0.0);
        u.add("auth", auth);
        st.arr("users").add(u);
        return u;
    }

    // ---------------------------------------------------------------- SMS codes

    static Object sendSms(BackendState st, String phone) {
        if (!PHONE.matcher(phone).matches()) throw bad("手机号格式不正确");
        String code = BackendState.digits(6);
        st.smsCodes.put(phone, new BackendState.SmsCode(code, System.currentTimeMillis() + 5 * 60_000));
        st.event("sms", json("phone", phone, "code", code));
        return null;
    }

    /** Checks the code last issued to this phone and uses it up. */
    static void useSms(BackendState st, String phone, String code) {
        BackendState.SmsCode c = st.smsCodes.get(phone);
        if (c == null || c.expiresAt() < System.currentTimeMillis() || !c.code().equals(code)) throw bad("验证码错误或已过期");
        st.smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- users

    static JsonObject userInfo(BackendState st, JsonObject u) {
        JsonObject w = u.getAsJsonObject("wallet");
        JsonObject o = new JsonObject();
        o.addProperty("userId", s(u, "userId"));
        o.addProperty("username", s(u, "username"));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("portrait", s(u, "portrait"));
        o.addProperty("inviteCode", s(u, "inviteCode"));
        o.addProperty("realName", s(u, "realName"));
        o.addProperty("realAuth", AuthRoutes.certified(u));
        o.addProperty("wxOpenId", s(u, "wxOpenId"));
        o.addProperty("password", s(u, "password") != null);
        o.addProperty("hasPayCode", s(u, "payCode") != null);
        o.addProperty("money", BackendState.money(d(w, "money")));
        o.addProperty("totalMoney", BackendState.money(d(w, "totalMoney")));
        o.addProperty("todayMoney", BackendState.money(OrderRoutes.earnedBetween(st, u, BackendState.today() + " 00:00:00", BackendState.today() + " 23:59:59")));
        return o;
    }

    /** UserBean.UserDTO (winery/userPo/getUserInfo), as the web pages read it. */
    static JsonObject userDto(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", Integer.parseInt(s(u, "userId")));
        o.addProperty("username", s(u, "username"));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("portrait", s(u, "portrait"));
        o.addProperty("realName", s(u, "realName"));
        o.addProperty("authStatus", AuthRoutes.certified(u) ? 1 : 0);
        o.addProperty("realNameVerif", AuthRoutes.certified(u));
        o.addProperty("hasPayCode", s(u, "payCode") != null);
        o.addProperty("invitationCode", s(u, "inviteCode"));
        o.addProperty("wxOpenId", s(u, "wxOpenId"));
        o.addProperty("state", i(u, "state", 1));
        o.addProperty("createTime", s(u, "createTime"));
        o.addProperty("gender", i(u, "gender", 0));
        return o;
    }

    static JsonObject wechatIdentity(BackendState st, String code) {
        JsonElement known = st.obj("wechat").get(code);
        // A seeded code gives the same identity on every call, whereas a WeChat OAuth code can be
        // exchanged only once and then fails. The deep copy lets checkWxUser add "phone" to its
        // answer without changing the seed.
        if (known != null) return known.getAsJsonObject().deepCopy();
        // A code the seed does not know stands for a new WeChat user derived from the code.
        JsonObject wx = new JsonObject();
        // WeChat rejects a code it did not issue, but here any unseeded code is accepted. For code
        // "abc123" the identity is openId "oWx_abc123", unionId "uWx_abc123" and username
        // "微信用户c123", the same on each call.
        wx.addProperty("openId", "oWx_" + code);
        wx.addProperty("unionId", "uWx_" + code);
        wx.addProperty("username", "微信用户" + (code.length() > 4 ? code.substring(code.length() - 4) : code));
        wx.addProperty("portrait", st.baseUrl + "static/avatar.png");
        wx.addProperty("scope", "snsapi_userinfo");
        return wx;
    }

    // ---------------------------------------------------------------- devices, uploads, records

    /** The device, if it exists and stands in one of the user's service areas. */
    static JsonObject grantedDevice(BackendState st, JsonObject u, String code) {
        JsonObject dev = st.device(code);
        if (dev == null) throw bad("设备不存在: " + code);
        boolean granted = false;
        for (JsonElement v : u.getAsJsonArray("villageIds")) granted |= v.getAsString().equals(s(dev, "villageId"));
        if (!granted) throw bad("您没有该设备的操作权限");
        return dev;
    }

    /** An STS-like voucher whose endpoint (http://region+regionSuffix) and domain are this server. */
    static JsonObject voucher(BackendServer srv, String type) {
        BackendState st = srv.st;
        JsonObject oss = st.obj("oss");
        // Real STS AccessKeyIds also start with "STS.", but this one is random text, like the
        // secret and token below. Of the three, only the key id is stored, in st.ossKeys with its
        // expiry one hour (3,600,000 ms) ahead.
        String keyId = "STS.standin" + BackendState.randomToken(8);
        long expiry = System.currentTimeMillis() + 3600_000;
        st.ossKeys.put(keyId, expiry);
        String kind = type == null || type.isBlank() ? "IMAGE" : type;
        JsonObject v = new JsonObject();
        v.addProperty("accessKeyId", keyId);
        v.addProperty("accessKeySecret", BackendState.randomToken(16));
        v.addProperty("securityToken", BackendState.randomToken(32));
        v.addProperty("expiration", Instant.ofEpochMilli(expiry).toString());
        v.addProperty("requestId", BackendState.randomToken(12));
        v.add("arn", null);
        v.addProperty("assumedRoleUserId", "standin");
        v.addProperty("region", "127.0.0.1");
        v.addProperty("regionSuffix", ":" + srv.port());
        v.addProperty("bucket", s(oss, "bucket"));
        v.addProperty("domain", srv.baseUrl() + s(oss, "bucket") + "/");
        v.addProperty("ossPath", s(oss, "pathPrefix") + "/" + kind.toLowerCase());
        return v;
    }

    static Object record(BackendState st, String kind, JsonObject body) {
        if (body.size() == 0) throw bad("参数不能为空");
        st.event(kind, body.deepCopy());
        return null;
    }

    private AccountRoutes() {}
}
