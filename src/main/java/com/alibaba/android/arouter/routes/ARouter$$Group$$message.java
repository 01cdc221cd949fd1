/*
 * Registers the single route /message/details in the message group, pointing it at
 * MessageDetailsActivity with one declared parameter, id.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.message.MessageDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace map is an anonymous HashMap subclass whose initializer records id with code
    // 3.
    atlas.put("/message/details", RouteMeta.build(RouteType.ACTIVITY, MessageDetailsActivity.class, "/message/details", "message", new HashMap<String, Integer>() {{put("id", 3); }}, -1, Integer.MIN_VALUE));
  }
}
