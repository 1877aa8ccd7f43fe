/*
 * Maps the group name "receiveOrder" to its group class, letting the router load that group's
 * routes when they are first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$receiveOrder implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("receiveOrder", ARouter$$Group$$receiveOrder.class);
  }
}
