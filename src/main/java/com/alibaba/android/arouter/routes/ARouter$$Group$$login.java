/*
 * Registers the two activity routes of the "login" group, with camel-case keys mapping to
 * RouteMeta objects whose paths are lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.login.ui.forgetpassword.ForgetPasswordActivity;
import com.valmeren.login.ui.login.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Although the key ends in Fragment, the target is ForgetPasswordActivity with
    // RouteType.ACTIVITY, so navigation starts an activity.
    atlas.put("/login/forgetPasswordFragment", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/login/forgetpasswordfragment", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login", "login", null, -1, Integer.MIN_VALUE));
  }
}
