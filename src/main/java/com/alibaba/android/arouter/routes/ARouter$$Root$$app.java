package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the app: the group table behind each first path segment. ARouter loads it at
 * init and loads a group's table the first time a path of that group is opened.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("appbase", ARouter$$Group$$appbase.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("maintest", ARouter$$Group$$maintest.class);
    routes.put("memberCenter", ARouter$$Group$$memberCenter.class);
    routes.put("payResult", ARouter$$Group$$payResult.class);
    routes.put("qmyx", ARouter$$Group$$qmyx.class);
  }
}
