// Stand-in for the app's backend, for local runs and tests: not product code.
// Test hooks of the mine screens' personal info half (personal info, certified info). Its
// endpoints (loadCurUserRealAuth, villages, devices, problem types and feedback, common problems)
// are in MineRoutes and OrderRoutes.
package backend;

import com.google.gson.JsonObject;

public final class MineInfoRoutes {

    /** The user with this phone passes real-name certification now, with this name and ID number. */
    public static void certify(String phone, String realName, String idCard) {
        BackendServer s = BackendServer.current();
        synchronized (s) {
            JsonObject u = s.st.userByPhone(phone), a = AuthRoutes.auth(u);
            a.addProperty("realName", realName);
            a.addProperty("idCard", idCard);
            a.addProperty("authStatus", 1);
            a.addProperty("realAuthTime", BackendState.now());
            a.addProperty("result", "认证成功");
            u.addProperty("realName", realName);
        }
    }

    private MineInfoRoutes() {}
}
