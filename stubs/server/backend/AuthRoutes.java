// Stand-in for the app's backend, for local runs and tests: not product code.
// Routes of AuthApi (com.valmelor.auth.net): real-name certification. The user's "auth" record
// goes: getAuthInfo -> renewUserAuth (ID data and card photos, gives orderNo) -> verify (gives a
// certifyId for the face check) -> verify/v2/describe (code 1000 = pass: authStatus 1; else one
// attempt used, of the day's and of the total). The face-check service is played here too (zim/verify,
// asked by the ZIM stand-in in stubs/lib): both it and describe pass a certifyId that was issued for an
// ID number whose check digit (GB 11643) is right, and fail any other. An appeal (v2/backend) sets
// authStatus 3 until a test resolves it (BackendServer.resolveAppeal: 1 or 4). No benefit-card code
// is known: each is refused.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.PUBLIC;
import static backend.BackendServer.USER;
import static backend.BackendServer.bad;
import static backend.BackendState.d;
import static backend.BackendState.i;
import static backend.BackendState.s;

final class AuthRoutes {

    static void register(BackendServer s) {
        s.route("GET", "third/auth/v2/info", USER, r -> {
            String asked = r.param("userId");
            if (asked != null && !asked.isBlank() && !asked.equals(r.userId())) throw bad("无权查看该用户的认证信息");
            JsonObject a = auth(r.user), o = new JsonObject();
            for (String k : new String[]{"realName", "idCard", "cardForward", "cardBackend", "cardWithFace", "orderNo", "result"}) o.addProperty(k, s(a, k));
            for (String k : new String[]{"authStatus", "surplusAuthNum", "surplusTotalAuthNum", "authIdCardNum", "payStatus"}) o.addProperty(k, i(a, k, 0));
            o.addProperty("authPrice", d(a, "authPrice"));
            o.addProperty("payAmount", d(a, "authPrice"));
            o.addProperty("authType", "AUTHENTICATION");
            return o;
        });
        s.route("POST", "third/auth/v2/renewUserAuth", USER, r -> {
            JsonObject a = auth(r.user);
            if (certified(r.user)) throw bad("您已完成实名认证");
            String name = r.need("realName", "姓名"), id = r.need("idCard", "身份证号");
            if (!id.matches("\\d{17}[\\dXx]")) throw bad("身份证号格式不正确");
            a.addProperty("realName", name);
            a.addProperty("idCard", id.toUpperCase());
            for (String k : new String[]{"cardForward", "cardBackend", "cardWithFace"}) a.addProperty(k, MineRoutes.checkUploaded(s, r.need(k, "证件照片")));
            String orderNo = BackendState.serial("AU");
            a.addProperty("orderNo", orderNo);
            a.addProperty("authIdCardNum", i(a, "authIdCardNum", 0) + 1);
            a.addProperty("payStatus", d(a, "authPrice") > 0 ? 0 : 1);
            JsonObject o = new JsonObject();
            o.addProperty("desc", "认证信息已提交");
            o.addProperty("orderNo", orderNo);
            o.addProperty("expireTime", 1800);
            o.addProperty("payAmount", d(a, "authPrice"));
            o.addProperty("surplusAuthNum", i(a, "surplusAuthNum", 0));
            return o;
        });
        s.route("GET", "zim/verify", PUBLIC, r -> {
            JsonObject a = s.st.certifyIds.get(r.need("certifyId", "certifyId")), o = new JsonObject();
            o.addProperty("code", passes(a) ? 1000 : 2006);
            o.addProperty("reason", passes(a) ? "认证通过" : "人脸比对未通过");
            return o;
        });
        s.route("GET", "third/auth/verify", USER, r -> {
            JsonObject a = auth(r.user);
            if (!r.need("orderNo", "订单号").equals(s(a, "orderNo"))) throw bad("认证订单不存在，请重新提交");
            if (!r.need("idCard", "身份证号").equalsIgnoreCase(s(a, "idCard")) || !r.need("name", "姓名").equals(s(a, "realName")))
                throw bad("姓名或身份证号与提交的信息不一致");
            r.need("metaInfo", "设备信息");
            if (i(a, "surplusAuthNum", 0) <= 0) throw bad("认证次数已用完");
            String certifyId = "CF" + BackendState.randomToken(12);
            s.st.certifyIds.put(certifyId, a);
            return certifyId;
        });
        s.route("GET", "third/auth/verify/v2/describe", USER, r -> {
            String certifyId = r.need("certifyId", "certifyId");
            JsonObject a = s.st.certifyIds.remove(certifyId);
            if (a != null && a != auth(r.user)) throw bad("认证记录不存在");
            JsonObject o = new JsonObject();
            if (a == null) {
                o.addProperty("code", 2006);
                o.addProperty("message", "认证记录不存在，请重新认证");
                a = auth(r.user);
            } else if (passes(a)) {
                a.addProperty("authStatus", 1);
                a.addProperty("realAuthTime", BackendState.now());
                a.addProperty("result", "认证成功");
                r.user.addProperty("realName", s(a, "realName"));
                o.addProperty("code", 1000);
                o.addProperty("message", "认证成功");
            } else {
                a.addProperty("surplusAuthNum", Math.max(0, i(a, "surplusAuthNum", 0) - 1));
                a.addProperty("surplusTotalAuthNum", Math.max(0, i(a, "surplusTotalAuthNum", 0) - 1));
                a.addProperty("authStatus", 2);
                a.addProperty("result", "人脸核验未通过：身份证号与人脸信息不匹配");
                o.addProperty("code", 2006);
                o.addProperty("message", s(a, "result"));
            }
            o.addProperty("surplusAuthNum", i(a, "surplusAuthNum", 0));
            o.addProperty("surplusTotalAuthNum", i(a, "surplusTotalAuthNum", 0));
            return o;
        });
        s.route("POST", "third/auth/v2/backend", USER, r -> {
            JsonObject a = auth(r.user);
            if (certified(r.user)) throw bad("您已完成实名认证");
            if (i(a, "authStatus", 0) == 3) throw bad("申诉处理中，请耐心等待");
            String id = r.need("idCard", "身份证号");
            if (!id.matches("\\d{17}[\\dXx]")) throw bad("身份证号格式不正确");
            a.addProperty("realName", r.need("realName", "姓名"));
            a.addProperty("idCard", id.toUpperCase());
            for (String k : new String[]{"cardForward", "cardBackend", "cardWithFace"}) a.addProperty(k, MineRoutes.checkUploaded(s, r.need(k, "证件照片")));
            a.addProperty("authStatus", 3);
            a.addProperty("result", "申诉已提交");
            return null;
        });
        s.route("GET", "gpt/redeemDetails/checkBenefitCardCode", USER, r -> {
            throw bad("兑换码" + r.need("code", "兑换码") + "无效或已使用");
        });
        s.route("POST", "third/auth/redeemAuth", USER, r -> { throw bad("请先输入有效的兑换码"); });
    }

    /** The face check passes an issued certifyId whose ID number has a right check digit. */
    static boolean passes(JsonObject a) {
        String id = a == null ? "" : s(a, "idCard");
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    static JsonObject auth(JsonObject u) {
        if (!u.has("auth")) u.add("auth", new JsonObject());
        return u.getAsJsonObject("auth");
    }

    static boolean certified(JsonObject u) { return i(auth(u), "authStatus", 0) == 1; }

    static void resolveAppeal(BackendState st, JsonObject u, boolean approved) {
        JsonObject a = auth(u);
        if (i(a, "authStatus", 0) != 3) throw new IllegalStateException("no appeal pending");
        a.addProperty("authStatus", approved ? 1 : 4);
        a.addProperty("result", approved ? "申诉通过" : "申诉未通过：证件照片不清晰");
        if (approved) { a.addProperty("realAuthTime", BackendState.now()); u.addProperty("realName", s(a, "realName")); }
    }

    private AuthRoutes() {}
}
