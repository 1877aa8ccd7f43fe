/*
 * Registers the four activity routes of the receiveOrder group, keyed by camel-case paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.receiveorder.ui.delivery.UploadDeliveryActivity;
import com.valmeren.receiveorder.ui.order.MyOrderActivity;
import com.valmeren.receiveorder.ui.orderdetail.OrderDetailActivity;
import com.valmeren.receiveorder.ui.statistics.StatisticsActivity;

import java.util.Map;

public class ARouter$$Group$$receiveOrder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here even the group argument is lowercased to "receiveorder", while the root class registers
    // the group under "receiveOrder", so the stored RouteMeta group differs in case from the name
    // used to find this class. The key dataStatistics targets StatisticsActivity.
    atlas.put("/receiveOrder/dataStatistics", RouteMeta.build(RouteType.ACTIVITY, StatisticsActivity.class, "/receiveorder/datastatistics", "receiveorder", null, -1, Integer.MIN_VALUE));
    atlas.put("/receiveOrder/myOrder", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/receiveorder/myorder", "receiveorder", null, -1, Integer.MIN_VALUE));
    atlas.put("/receiveOrder/orderDetail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/receiveorder/orderdetail", "receiveorder", null, -1, Integer.MIN_VALUE));
    // UploadDeliveryActivity comes from the delivery package, and the key names its action
    // instead.
    atlas.put("/receiveOrder/uploadDelivery", RouteMeta.build(RouteType.ACTIVITY, UploadDeliveryActivity.class, "/receiveorder/uploaddelivery", "receiveorder", null, -1, Integer.MIN_VALUE));
  }
}
