/*
 * Maps each of the four group names to its group class, so a group's routes enter an atlas only
 * when that class's loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("preview", ARouter$$Group$$preview.class);
    routes.put("shop", ARouter$$Group$$shop.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
