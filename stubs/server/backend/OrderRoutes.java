// Stand-in for the app's backend, for local runs and tests: not product code.
// Routes of ReceiveOrderApi (com.valmeren.receiveorder.net) plus the courier's figures
// (BaseApi.getDelivererInfo, MineApi.loadOrderStateNum). Orders move
// 1 wait-receive -> takeOrder -> 2 wait-take/service -> claimGoods -> 3 wait-delivery
// -> haveArrived (photos) -> 4 complete, and completion credits the earning to the wallet.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.BackendServer.USER;
import static backend.BackendServer.bad;
import static backend.BackendState.b;
import static backend.BackendState.d;
import static backend.BackendState.i;
import static backend.BackendState.s;

final class OrderRoutes {

    static void register(BackendServer s) {
        s.route("GET", "order/serviceOrderV2/app/deliverer/hall", USER, r -> {
            Set<String> villages = villageFilter(s.st, r.user, r.param("villageIds"));
            Integer state = optInt(r.param("state"));
            String me = r.userId();
            List<JsonObject> rows = s.st.list("orders", o -> villages.contains(s(o, "villageId"))
                    && (state == null || state <= 1 ? i(o, "state", 0) == 1 : i(o, "state", 0) == state && me.equals(s(o, "delivererId"))));
            rows.sort(BackendState.newestFirst("createTime"));
            return BackendState.page(rows, r.intParam("pageIndex", 1), r.intParam("length", 10));
        });
        s.route("GET", "order/serviceOrderV2/app/deliverer/v2", USER, r -> {
            Integer state = optInt(r.param("state")), type = optInt(r.param("type"));
            String from = BackendState.bound(r.param("startTime"), false), to = BackendState.bound(r.param("endTime"), true);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : s.st.ordersOf(r.user)) {
                if (state != null && state != 0 && i(o, "state", 0) != state) continue;
                if (type != null && type >= 0 && i(o, "type", -1) != type) continue;
                if ((from != null || to != null) && !BackendState.within(s(o, "takeOrderTime"), from, to)) continue;
                rows.add(o);
            }
            rows.sort(BackendState.newestFirst("takeOrderTime"));
            return BackendState.page(rows, r.intParam("pageIndex", 1), r.intParam("length", 10));
        });
        s.route("GET", "order/serviceOrderV2/{orderNo}/app", USER, r -> visibleOrder(s.st, r.user, r.need("orderNo", "订单号")).deepCopy());

        s.route("PUT", "order/serviceOrderV2/takeOrder", USER, r -> {
            JsonObject o = s.st.order(r.need("orderNo", "订单号"));
            if (o == null) throw bad("订单不存在");
            if (i(o, "state", 0) != 1) throw bad("手慢了，订单已被接走");
            if (!villageFilter(s.st, r.user, null).contains(s(o, "villageId"))) throw bad("该订单不在您的服务区域");
            JsonObject u = r.user;
            o.addProperty("delivererId", s(u, "userId"));
            o.addProperty("deliverer", s(u, "phone"));
            o.addProperty("delivererName", s(u, "realName") != null ? s(u, "realName") : s(u, "username"));
            o.addProperty("delivererPhone", s(u, "phone"));
            o.addProperty("takeOrderTime", BackendState.now());
            o.addProperty("state", 2);
            return null;
        });
        s.route("PUT", "order/serviceOrder/claimGoods", USER, r -> {
            JsonObject o = myOrder(s.st, r.user, r.need("orderNo", "订单号"), 2, "订单当前不能取件");
            o.addProperty("claimGoodsTime", BackendState.now());
            o.addProperty("state", 3);
            return null;
        });
        s.route("PUT", "order/serviceOrder/haveArrived", USER, r -> {
            JsonObject o = myOrder(s.st, r.user, r.need("orderNo", "订单号"), 3, "订单当前不能送达");
            String images = r.param("images") == null ? "" : r.param("images").trim();
            int method = r.intParam("deliveryMethod", 0);
            if (method == 0 && images.isEmpty()) throw bad("请上传配送照片");
            for (String url : images.isEmpty() ? new String[0] : images.split(",")) {
                String path = url.trim().startsWith(s.baseUrl()) ? "/" + url.trim().substring(s.baseUrl().length()) : null;
                if (path == null || !s.st.uploads.containsKey(path)) throw bad("配送照片未上传成功: " + url);
            }
            o.addProperty("images", images);
            o.addProperty("deliveryMethod", method);
            o.addProperty("deliveryRemake", r.param("deliveryRemake"));
            o.addProperty("finishTime", BackendState.now());
            o.addProperty("state", 4);
            MineRoutes.credit(s.st, r.user, d(o, "earning"), "订单收益", "跑腿单" + s(o, "orderNo") + "配送收益");
            return null;
        });
        s.route("POST", "order/default/save", USER, r -> {
            String no = r.need("orderNo", "订单号");
            JsonObject o = s.st.order(no);
            if (o == null || !r.userId().equals(s(o, "delivererId"))) throw bad("订单不存在");
            int state = i(o, "state", 0);
            if (state != 2 && state != 3) throw bad("订单当前不能反馈超重");
            if (!b(o, "weightBack")) throw bad("该订单无需反馈重量");
            if (o.has("weightDefaultState") && !o.get("weightDefaultState").isJsonNull()) throw bad("已反馈过重量");
            double weight;
            try { weight = Double.parseDouble(r.need("actualWeight", "实际重量")); } catch (NumberFormatException e) { throw bad("重量格式不正确"); }
            if (weight <= 0) throw bad("重量需大于0");
            o.addProperty("actualWeight", String.valueOf(weight));
            o.addProperty("newWeight", String.valueOf(weight));
            o.addProperty("weightDefaultState", 0);
            return null;
        });
        // Also MineApi.listVillages (same path): the union of ServiceAreaInfo and CommunityInfo.
        s.route("GET", "user/personVillage/deliver/villageByPerson", USER, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : s.st.villagesOf(r.user)) {
                JsonObject c = v.deepCopy();
                String id = s(v, "villageId");
                c.addProperty("equipmentNum", String.valueOf(s.st.list("devices", dv -> id.equals(s(dv, "villageId"))).size()));
                c.addProperty("checked", false);
                out.add(c);
            }
            return out;
        });
        s.route("GET", "order/statistics/queryServiceOrder", USER, r -> statistics(s.st, r.user,
                BackendState.bound(r.need("startTime", "开始时间"), false), BackendState.bound(r.need("endTime", "结束时间"), true)));
        s.route("GET", "order/serviceOrder/deliverer", USER, r -> {
            String from = BackendState.today() + " 00:00:00", to = BackendState.today() + " 23:59:59";
            List<JsonObject> mine = s.st.ordersOf(r.user);
            JsonObject o = new JsonObject();
            o.addProperty("todayOrderNum", String.valueOf(mine.stream().filter(x -> BackendState.within(s(x, "takeOrderTime"), from, to)).count()));
            o.addProperty("todayFinishNum", String.valueOf(mine.stream().filter(x -> i(x, "state", 0) == 4 && BackendState.within(s(x, "finishTime"), from, to)).count()));
            o.addProperty("totalOrderNum", String.valueOf(mine.size()));
            o.addProperty("totalEarnings", BackendState.moneyText(earnedBetween(s.st, r.user, null, null)));
            return o;
        });
        s.route("GET", "order/serviceOrder/deliverer/stateNum", USER, r -> {
            List<JsonObject> mine = s.st.ordersOf(r.user);
            JsonObject o = new JsonObject();
            o.addProperty("all", String.valueOf(mine.size()));
            o.addProperty("takeOrder", String.valueOf(mine.stream().filter(x -> i(x, "state", 0) == 2).count()));
            o.addProperty("claimGoods", String.valueOf(mine.stream().filter(x -> i(x, "state", 0) == 3).count()));
            o.addProperty("finish", String.valueOf(mine.stream().filter(x -> i(x, "state", 0) == 4).count()));
            return o;
        });
    }

    /** Received = taken in the range; completed and revenue = finished in the range; per type. */
    static JsonObject statistics(BackendState st, JsonObject u, String from, String to) {
        Map<Integer, double[]> byType = new TreeMap<>();   // type -> {received, revenue}
        int received = 0, completed = 0;
        double revenue = 0;
        for (JsonObject o : st.ordersOf(u)) {
            int type = i(o, "type", -1);
            if (BackendState.within(s(o, "takeOrderTime"), from, to)) {
                received++;
                byType.computeIfAbsent(type, k -> new double[2])[0]++;
            }
            if (i(o, "state", 0) == 4 && BackendState.within(s(o, "finishTime"), from, to)) {
                completed++;
                revenue += d(o, "earning");
                byType.computeIfAbsent(type, k -> new double[2])[1] += d(o, "earning");
            }
        }
        JsonArray vo = new JsonArray();
        byType.forEach((type, v) -> {
            JsonObject row = new JsonObject();
            row.addProperty("orderType", type);
            row.addProperty("orderNum", (int) v[0]);
            row.addProperty("orderRevenue", BackendState.moneyText(v[1]));
            vo.add(row);
        });
        JsonObject o = new JsonObject();
        o.addProperty("ordersSumReceived", String.valueOf(received));
        o.addProperty("orderCompletedQuantity", String.valueOf(completed));
        o.addProperty("sumRevenue", BackendState.moneyText(revenue));
        o.add("voList", vo);
        return o;
    }

    static double earnedBetween(BackendState st, JsonObject u, String from, String to) {
        double sum = 0;
        for (JsonObject o : st.ordersOf(u))
            if (i(o, "state", 0) == 4 && (from == null || BackendState.within(s(o, "finishTime"), from, to))) sum += d(o, "earning");
        return sum;
    }

    /** The user's service areas, narrowed to the requested ids when some are given. */
    static Set<String> villageFilter(BackendState st, JsonObject u, String requested) {
        Set<String> mine = new HashSet<>();
        for (JsonElement e : u.getAsJsonArray("villageIds")) mine.add(e.getAsString());
        if (requested == null || requested.isBlank()) return mine;
        Set<String> out = new HashSet<>();
        for (String id : requested.split(",")) if (mine.contains(id.trim())) out.add(id.trim());
        return out;
    }

    /** An order the user may see: waiting in one of the user's areas, or the user's own. */
    static JsonObject visibleOrder(BackendState st, JsonObject u, String orderNo) {
        JsonObject o = st.order(orderNo);
        boolean ok = o != null && (u.get("userId").getAsString().equals(s(o, "delivererId"))
                || i(o, "state", 0) == 1 && villageFilter(st, u, null).contains(s(o, "villageId")));
        if (!ok) throw bad("订单不存在");
        return o;
    }

    static JsonObject myOrder(BackendState st, JsonObject u, String orderNo, int expectedState, String wrongState) {
        JsonObject o = st.order(orderNo);
        if (o == null || !s(u, "userId").equals(s(o, "delivererId"))) throw bad("订单不存在");
        if (i(o, "state", 0) != expectedState) throw bad(wrongState);
        return o;
    }

    static Integer optInt(String v) {
        if (v == null || v.isBlank() || v.equals("null")) return null;
        try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw bad("参数格式不正确: " + v); }
    }

    private OrderRoutes() {}
}
