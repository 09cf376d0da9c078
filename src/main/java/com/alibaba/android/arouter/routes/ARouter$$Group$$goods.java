package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evsazo.lwblibrary.function.bigimg.BigImageActivity;

import java.util.Map;

/**
 * Route table for the "goods" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/goods/big/image", RouteMeta.build(RouteType.ACTIVITY, BigImageActivity.class, "/goods/big/image", "goods", new java.util.HashMap<String, Integer>(){{put("index", 3); }}, -1, -2147483648));
  }
}
