// Stand-in for the app's backend, for local runs and tests: not product code.
// Routes of MineApi (com.valmeren.mine.net): logout, devices, feedback, phone / pay password,
// third-party accounts, wallet, withdrawals and their records. (The order counts and the villages
// list, which share paths with the order area, are in OrderRoutes.)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static backend.BackendServer.PUBLIC;
import static backend.BackendServer.USER;
import static backend.BackendServer.bad;
import static backend.BackendServer.json;
import static backend.BackendState.d;
import static backend.BackendState.i;
import static backend.BackendState.s;

final class MineRoutes {
    static final Map<String, String> CHANNELS = Map.of("WX", "weixin", "ALI", "alipay", "BC", "bank");
    static final Map<String, String> CHANNEL_NAMES = Map.of("WX", "微信", "ALI", "支付宝", "BC", "银行卡");

    static void register(BackendServer s) {
        s.route("POST", "login/login/loginOut", USER, r -> { AccountRoutes.endSession(s.st, r.authorization); return null; });

        s.route("GET", "user/equipment/app/v3", USER, r -> {
            int low = i(s.st.obj("config"), "lowElectricity", 20);
            List<String> areas = OrderRoutes.villageFilter(s.st, r.user, null).stream().toList();
            List<JsonObject> all = s.st.list("devices", dv -> areas.contains(s(dv, "villageId")));
            String status = r.param("equipmentStatus"), key = r.param("key");
            boolean lowOnly = "true".equals(r.param("lowerElectricity"));
            List<JsonObject> rows = all.stream().filter(dv ->
                    (status == null || status.isBlank() || status.equals(s(dv, "status")))
                    && (!lowOnly || i(dv, "electricity", 100) < low)
                    && (key == null || key.isBlank() || s(dv, "code").contains(key.trim()) || String.valueOf(s(dv, "installVillage")).contains(key.trim())))
                    .sorted(BackendState.newestFirst("bindTime")).toList();
            JsonObject page = BackendState.page(rows, r.intParam("pageIndex", 1), r.intParam("length", 10));
            for (String k : new String[]{"current", "pages", "size", "total"}) page.addProperty(k, page.get(k).getAsString());
            page.addProperty("searchCount", true);
            page.addProperty("optimizeCountSql", true);
            page.add("orders", new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("total", all.size());
            o.addProperty("errorElectricity", all.stream().filter(dv -> "ERROR".equals(s(dv, "status"))).count());
            o.addProperty("lowerElectricity", all.stream().filter(dv -> i(dv, "electricity", 100) < low).count());
            o.add("page", page);
            return o;
        });

        s.route("POST", "user/problem/listProblemEnums", USER, r -> s.st.arr("problemTypes").deepCopy());
        s.route("POST", "user/problem/add", USER, r -> {
            String problem = r.need("problem", "问题类型"), content = r.need("problemContent", "问题描述");
            if (s.st.find("problemTypes", "value", problem) == null && s.st.find("problemTypes", "name", problem) == null) throw bad("问题类型不存在");
            if (content.length() > 500) throw bad("问题描述不能超过500字");
            String images = r.param("problemImages");
            if (images != null) for (String url : images.split(",")) checkUploaded(s, url);
            JsonObject f = r.body.deepCopy();
            f.addProperty("id", s.st.arr("feedbacks").size() + 1);
            f.addProperty("userId", r.userId());
            f.addProperty("state", 0);
            f.addProperty("createTime", BackendState.now());
            s.st.arr("feedbacks").add(f);
            s.st.event("feedback", f.deepCopy());
            return null;
        });
        s.route("GET", "cms/commonProblem/public/app/page", PUBLIC, r -> s.st.arr("commonProblems").deepCopy());

        // ---- phone, pay password, bound accounts
        s.route("GET", "delivery/user/checkPhoneCode", USER, r -> {
            String phone = r.need("phone", "手机号");
            if (!phone.equals(s(r.user, "phone"))) throw bad("请输入当前账号绑定的手机号");
            AccountRoutes.useSms(s.st, phone, r.need("verifyCode", "验证码"));
            String hash = BackendState.randomToken(16);
            s.st.verifyHashes.put(hash, new String[]{r.userId(), phone});
            return hash;
        });
        s.route("POST", "delivery/user/bindPhone", USER, r -> {
            String phone = r.need("phone", "手机号");
            if (!AccountRoutes.PHONE.matcher(phone).matches()) throw bad("手机号格式不正确");
            JsonObject other = s.st.userByPhone(phone);
            if (other != null) throw bad(other == r.user ? "新手机号不能与原手机号相同" : "该手机号已被其他账号绑定");
            AccountRoutes.useSms(s.st, phone, r.need("verifyCode", "验证码"));
            r.user.addProperty("phone", phone);
            for (JsonObject o : s.st.ordersOf(r.user)) { o.addProperty("deliverer", phone); o.addProperty("delivererPhone", phone); }
            return null;
        });
        s.route("PUT", "delivery/user/savePayCode", USER, r -> {
            String hash = String.valueOf(r.param("verifyHash")), code = r.need("payCode", "支付密码");
            String[] h = s.st.verifyHashes.get(hash);
            if (h == null || !h[0].equals(r.userId())) throw bad("验证已失效，请重新验证手机号");
            if (!code.matches("\\d{6}")) throw bad("支付密码需为6位数字");
            s.st.verifyHashes.remove(hash);
            r.user.addProperty("payCode", code);
            return null;
        });
        s.route("GET", "delivery/user/loadCurBindInfo", USER, r -> {
            JsonObject a = r.user.getAsJsonObject("accounts"), o = new JsonObject();
            o.addProperty("phone", s(r.user, "phone"));
            o.addProperty("password", s(r.user, "password") != null);
            o.addProperty("paycode", s(r.user, "payCode") != null);
            o.addProperty("weixin", a.has("weixin"));
            o.addProperty("alipay", a.has("alipay"));
            o.addProperty("bank", a.has("bank"));
            return o;
        });
        s.route("GET", "delivery/user/loadCurUserRealAuth", USER, r -> {
            JsonObject auth = r.user.getAsJsonObject("auth"), o = new JsonObject();
            boolean ok = AuthRoutes.certified(r.user);
            o.addProperty("realAuth", String.valueOf(ok));
            o.addProperty("phone", BackendState.maskPhone(s(r.user, "phone")));
            o.addProperty("realName", ok ? s(auth, "realName") : null);
            String id = ok ? s(auth, "idCard") : null;
            o.addProperty("idCard", id == null || id.length() < 8 ? id : id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4));
            o.addProperty("realAuthTime", ok ? s(auth, "realAuthTime") : null);
            return o;
        });
        for (String kind : new String[]{"Weixin", "Alipay", "Bank"}) {
            String key = kind.toLowerCase();
            s.route("GET", "delivery/bindChannel/loadBind" + kind, USER, r -> {
                JsonElement a = r.user.getAsJsonObject("accounts").get(key);
                return a == null ? null : a.deepCopy();
            });
            s.route("PUT", "delivery/bindChannel/bind" + kind, USER, r -> {
                JsonObject a = new JsonObject();
                switch (key) {
                    case "weixin" -> {
                        a.addProperty("accountImg", checkUploaded(s, r.need("accountImg", "收款码")));
                        a.addProperty("account", r.param("account"));
                        a.addProperty("accountName", "微信");
                    }
                    case "alipay" -> {
                        a.addProperty("account", r.need("account", "支付宝账号"));
                        a.addProperty("userName", r.need("userName", "真实姓名"));
                        if (r.param("accountImg") != null && !r.param("accountImg").isBlank()) a.addProperty("accountImg", checkUploaded(s, r.param("accountImg")));
                        a.addProperty("accountName", "支付宝");
                    }
                    default -> {
                        String no = r.need("account", "银行卡号").replace(" ", "");
                        if (!no.matches("\\d{12,19}")) throw bad("银行卡号格式不正确");
                        a.addProperty("account", no);
                        a.addProperty("accountName", r.need("accountName", "开户银行"));
                        a.addProperty("accountNameExtra", r.param("accountNameExtra"));
                        a.addProperty("userName", r.need("userName", "持卡人姓名"));
                    }
                }
                r.user.getAsJsonObject("accounts").add(key, a);
                return null;
            });
        }

        // ---- wallet and withdrawals
        s.route("GET", "delivery/userWallet/applyWithdrawView", USER, r -> {
            JsonObject cfg = s.st.obj("withdraw").deepCopy(), accounts = r.user.getAsJsonObject("accounts");
            cfg.addProperty("money", BackendState.money(d(r.user.getAsJsonObject("wallet"), "money")));
            JsonArray options = new JsonArray();
            for (String code : new String[]{"WX", "ALI", "BC"}) {
                JsonObject acc = accounts.has(CHANNELS.get(code)) ? accounts.getAsJsonObject(CHANNELS.get(code)) : null;
                JsonObject opt = new JsonObject();
                opt.addProperty("code", code);
                opt.addProperty("desc", CHANNEL_NAMES.get(code));
                opt.addProperty("bind", acc != null);
                opt.addProperty("account", acc == null ? null : s(acc, "account"));
                opt.addProperty("checked", false);
                options.add(opt);
            }
            cfg.add("applyTypeOptions", options);
            return cfg;
        });
        s.route("PUT", "delivery/withdrawApply/submitDeliveryWithdraw", USER, r -> withdraw(s.st, r));
        s.route("GET", "delivery/userWalletLogs", USER, r -> {
            String month = r.param("date") == null ? "" : r.param("date").trim().replace('.', '-').replace('/', '-');
            String me = r.userId();
            List<JsonObject> rows = s.st.list("walletLogs", l -> me.equals(s(l, "userId")) && String.valueOf(s(l, "createTime")).startsWith(month));
            rows.sort(BackendState.newestFirst("createTime"));
            double income = rows.stream().filter(l -> BackendState.b(l, "inOut")).mapToDouble(l -> d(l, "amount")).sum();
            JsonObject p = BackendState.page(rows, r.intParam("pageIndex", 1), r.intParam("length", 10)), o = new JsonObject();
            o.addProperty("total", rows.size());
            o.addProperty("totalCalculate", BackendState.moneyText(income));
            o.add("records", p.get("records"));
            return o;
        });
        s.route("GET", "delivery/withdrawApply/withdrawView", USER, r -> myWithdrawal(s.st, r).deepCopy());
        s.route("GET", "delivery/withdrawApply/comfirmWithdraw", USER, r -> {
            JsonObject w = myWithdrawal(s.st, r);
            if (i(w, "status", 0) != 2) throw bad("该笔提现尚未打款，不能确认到账");
            w.addProperty("comfirmTime", BackendState.now());
            setWithdrawStatus(s.st, s(w, "applyNo"), 4, null);
            return null;
        });
    }

    /** WithdrawApplyResultInfo: code 0 submitted, 1 no pay password, 2 wrong pay password, 3 amount, 4 account, 5 closed. */
    static JsonObject withdraw(BackendState st, BackendServer.Req r) {
        JsonObject u = r.user, cfg = st.obj("withdraw"), wallet = u.getAsJsonObject("wallet");
        if (!BackendState.b(cfg, "enable")) return result(5, "暂未开放提现");
        if (s(u, "payCode") == null) return result(1, "请先设置支付密码");
        if (!s(u, "payCode").equals(r.param("payCode"))) return result(2, "支付密码错误");
        double amount;
        try { amount = BackendState.money(Double.parseDouble(r.need("amount", "提现金额"))); } catch (NumberFormatException e) { return result(3, "提现金额格式不正确"); }
        double min = d(cfg, "minApply"), balance = d(wallet, "money");
        if (amount <= 0 || amount < min) return result(3, "最小提现金额不能小于" + BackendState.moneyText(min) + ",请重新输入");
        if (amount > balance + 1e-9) return result(3, "可提现余额不足");
        String channel = r.need("withdrawChannel", "提现方式");
        channel = switch (channel) { case "0" -> "WX"; case "1" -> "ALI"; case "2" -> "BC"; default -> channel; };
        if (!CHANNELS.containsKey(channel)) return result(4, "不支持的提现方式");
        JsonObject account = u.getAsJsonObject("accounts").has(CHANNELS.get(channel)) ? u.getAsJsonObject("accounts").getAsJsonObject(CHANNELS.get(channel)) : null;
        if (account == null) return result(4, "请先绑定" + CHANNEL_NAMES.get(channel) + "账户");

        double rate = d(cfg, "commisson"), fee = BackendState.money(amount * rate / 100);
        wallet.addProperty("money", BackendState.money(balance - amount));
        String applyNo = BackendState.serial("W"), now = BackendState.now();
        JsonObject w = new JsonObject();
        w.addProperty("id", applyNo);
        w.addProperty("applyNo", applyNo);
        w.addProperty("userId", s(u, "userId"));
        w.addProperty("username", s(u, "username"));
        w.addProperty("phone", s(u, "phone"));
        w.addProperty("portrait", s(u, "portrait"));
        w.addProperty("title", "提现");
        w.addProperty("applyType", channel);
        w.addProperty("money", amount);
        w.addProperty("commission", rate);
        w.addProperty("commissionMoney", fee);
        w.addProperty("arrivalMoney", BackendState.money(amount - fee));
        w.addProperty("surplusMoney", BackendState.money(balance - amount));
        w.addProperty("status", 0);
        w.addProperty("platform", 1);
        w.addProperty("createTime", now);
        w.addProperty("updateTime", now);
        w.addProperty("dltFlg", false);
        w.addProperty("version", 1);
        switch (channel) {
            case "WX" -> w.addProperty("accountWxImg", s(account, "accountImg"));
            case "ALI" -> { w.addProperty("accountAliNum", s(account, "account")); w.addProperty("accountAliUser", s(account, "userName")); w.addProperty("accountAliImg", s(account, "accountImg")); }
            default -> { w.addProperty("accountBcNum", s(account, "account")); w.addProperty("accountBcUser", s(account, "userName"));
                         w.addProperty("accountBcKaihuhang", s(account, "accountName")); w.addProperty("accountBcZhihang", s(account, "accountNameExtra")); }
        }
        st.arr("withdrawals").add(w);
        JsonObject log = walletLog(u, "提现", "提现至" + CHANNEL_NAMES.get(channel), amount, false);
        log.addProperty("isWithdraw", true);
        log.addProperty("applyNo", applyNo);
        log.addProperty("dealStatus", 0);
        log.addProperty("handingFee", BackendState.moneyText(fee));
        st.arr("walletLogs").add(log);
        return result(0, "提现申请已提交");
    }

    static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Adds income to the wallet (order completion) with its wallet log. */
    static void credit(BackendState st, JsonObject u, double amount, String title, String notes) {
        JsonObject w = u.getAsJsonObject("wallet");
        w.addProperty("money", BackendState.money(d(w, "money") + amount));
        w.addProperty("totalMoney", BackendState.money(d(w, "totalMoney") + amount));
        JsonObject log = walletLog(u, title, notes, amount, true);
        log.addProperty("arrivedTime", BackendState.now());
        st.arr("walletLogs").add(log);
    }

    static JsonObject walletLog(JsonObject u, String title, String notes, double amount, boolean income) {
        JsonObject l = json("userId", s(u, "userId"), "logNum", BackendState.serial("L"), "title", title, "notes", notes,
                "amount", BackendState.moneyText(amount), "createTime", BackendState.now());
        l.addProperty("inOut", income);
        l.addProperty("isWithdraw", false);
        return l;
    }

    /** Moves a withdrawal (and its wallet log) to a status; a rejection gives the money back. */
    static void setWithdrawStatus(BackendState st, String applyNo, int status, String notes) {
        JsonObject w = st.find("withdrawals", "applyNo", applyNo);
        if (w == null) throw new IllegalArgumentException("no withdrawal " + applyNo);
        int before = i(w, "status", 0);
        w.addProperty("status", status);
        w.addProperty("updateTime", BackendState.now());
        if (status == 2 || status == 3) w.addProperty("dealTime", BackendState.now());
        if (notes != null) w.addProperty("dealNotes", notes);
        if (status == 3 && before != 3) {
            JsonObject u = st.user(s(w, "userId")), wallet = u.getAsJsonObject("wallet");
            wallet.addProperty("money", BackendState.money(d(wallet, "money") + d(w, "money")));
        }
        JsonObject log = st.find("walletLogs", "applyNo", applyNo);
        if (log != null) {
            log.addProperty("dealStatus", status);
            if (notes != null) log.addProperty("dealNotes", notes);
            if (status == 2) log.addProperty("arrivedTime", BackendState.now());
        }
    }

    static JsonObject myWithdrawal(BackendState st, BackendServer.Req r) {
        JsonObject w = st.find("withdrawals", "applyNo", r.need("applyNo", "提现单号"));
        if (w == null || !r.userId().equals(s(w, "userId"))) throw bad("提现记录不存在");
        return w;
    }

    /** The URL must name a file uploaded to this server's bucket. Returns it trimmed. */
    static String checkUploaded(BackendServer s, String url) {
        String u = url.trim(), base = s.baseUrl();
        if (!u.startsWith(base) || !s.st.uploads.containsKey("/" + u.substring(base.length()))) throw bad("图片未上传成功: " + u);
        return u;
    }

    private MineRoutes() {}
}
