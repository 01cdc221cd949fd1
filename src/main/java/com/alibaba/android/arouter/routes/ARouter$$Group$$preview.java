/*
 * Registers /preview/pictures in the preview group, pointing it at PreviewPicturesActivity with
 * one declared parameter, url.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.other.view.PreviewPicturesActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$preview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and group arguments repeat this key and the group name that the root maps to this
    // class.
    atlas.put("/preview/pictures", RouteMeta.build(RouteType.ACTIVITY, PreviewPicturesActivity.class, "/preview/pictures", "preview", new HashMap<String, Integer>() {{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
