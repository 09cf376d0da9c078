package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evsazo.bcfa.order.PlayCompleteActivity;

import java.util.Map;

/**
 * Route table for the "payResult" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$payResult implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/payResult/payComplete/Activity", RouteMeta.build(RouteType.ACTIVITY, PlayCompleteActivity.class, "/payresult/paycomplete/activity", "payResult", new java.util.HashMap<String, Integer>(){{put("isXY", 0); put("orderId", 8); put("fromSubjectId", 8); }}, -1, -2147483648));
  }
}
