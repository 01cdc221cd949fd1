/*
 * Fills an atlas with the shop group's three activity routes, each keyed by its path; two declare
 * parameter maps and the payment-details list declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.app.shop.ShopDetailsActivity;
import com.app.shop.ShopPaymentActivity;
import com.app.shop.paydetail.PayDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two parameters carry different codes: 0 for hasPay and 3 for id.
    atlas.put("/shop/details", RouteMeta.build(RouteType.ACTIVITY, ShopDetailsActivity.class, "/shop/details", "shop", new HashMap<String, Integer>() {{put("hasPay", 0); put("id", 3); }}, -1, Integer.MIN_VALUE));
    // Six parameters: contact_id and order_id share code 3, and the other four share code 8.
    atlas.put("/shop/payment", RouteMeta.build(RouteType.ACTIVITY, ShopPaymentActivity.class, "/shop/payment", "shop", new HashMap<String, Integer>() {{put("amount", 8); put("service", 8); put("guarantee", 8); put("contact_id", 3); put("deposite", 8); put("order_id", 3); }}, -1, Integer.MIN_VALUE));
    // Passes null rather than a map because this route declares no parameters.
    atlas.put("/shop/paymentDetails/list", RouteMeta.build(RouteType.ACTIVITY, PayDetailActivity.class, "/shop/paymentdetails/list", "shop", null, -1, Integer.MIN_VALUE));
  }
}
