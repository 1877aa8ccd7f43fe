/*
 * Fills the router's table for the message group with two activity routes, keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.valmeren.message.ui.detail.MessageDetailActivity;
import com.valmeren.message.ui.messagelist.MessageListActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Maps the detail path to MessageDetailActivity in group "message"; a later put with the same
    // path would replace this entry.
    atlas.put("/message/messageDetail", RouteMeta.build(RouteType.ACTIVITY, MessageDetailActivity.class, "/message/messagedetail", "message", null, -1, -2147483648));
    // Same shape for the message list screen.
    atlas.put("/message/messageList", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/message/messagelist", "message", null, -1, -2147483648));
  }
}
