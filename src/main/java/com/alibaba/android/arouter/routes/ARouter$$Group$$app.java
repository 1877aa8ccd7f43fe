/*
 * Registers the three activity destinations of the "app" route group into the map passed to
 * loadInto, keyed by path. Each entry passes no parameter-type map, priority -1 and extra
 * Integer.MIN_VALUE, so all three carry the same metadata apart from path and target class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.allloveserver.ui.bluetooth.BluetoothActivity;
import com.valmeren.allloveserver.ui.main.MainActivity;
import com.valmeren.allloveserver.ui.splash.SplashActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument are identical here, since this path is already all lowercase.
    atlas.put("/app/app_main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/app_main", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/bluetooth", RouteMeta.build(RouteType.ACTIVITY, BluetoothActivity.class, "/app/bluetooth", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, Integer.MIN_VALUE));
  }
}
