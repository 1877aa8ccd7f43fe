/*
 * Registers the "base" group: two web activities and one web fragment, each keyed by its
 * camel-case path while the stored path is lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.base.base.AgreementWebActivity;
import com.valmeren.base.base.BaseWebActivity;
import com.valmeren.base.base.BaseWebFragment;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/agreementWebActivity", RouteMeta.build(RouteType.ACTIVITY, AgreementWebActivity.class, "/base/agreementwebactivity", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/webActivity", RouteMeta.build(RouteType.ACTIVITY, BaseWebActivity.class, "/base/webactivity", "base", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in these groups; navigating to it yields a fragment instance
    // rather than starting an activity.
    atlas.put("/base/webFragment", RouteMeta.build(RouteType.FRAGMENT, BaseWebFragment.class, "/base/webfragment", "base", null, -1, Integer.MIN_VALUE));
  }
}
