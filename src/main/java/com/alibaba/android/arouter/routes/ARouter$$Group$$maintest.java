package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soltalia.mainmodule.MianTestActivity;

import java.util.Map;

/**
 * Route table for the "maintest" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$maintest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/maintest/activity", RouteMeta.build(RouteType.ACTIVITY, MianTestActivity.class, "/maintest/activity", "maintest", null, -1, -2147483648));
  }
}
