package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evsazo.bcfa.issue.ImageSourceActivity;
import com.evsazo.lwblibrary.function.bigimg.VideoPreViewActivity;
import com.evsazo.lwblibrary.imageselector.ImageSelectorActivity;

import java.util.Map;

/**
 * Route table for the "base" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/base/album/Activity", RouteMeta.build(RouteType.ACTIVITY, ImageSelectorActivity.class, "/base/album/activity", "base", new java.util.HashMap<String, Integer>(){{put("withoutImages", 9); put("singleImage", 8); put("multiImage", 8); }}, -1, -2147483648));
    atlas.put("/base/selector/Activity", RouteMeta.build(RouteType.ACTIVITY, ImageSourceActivity.class, "/base/selector/activity", "base", new java.util.HashMap<String, Integer>(){{put("singleImage", 8); put("multiImage", 8); put("withoutImages", 9); }}, -1, -2147483648));
    atlas.put("/base/video/Activity", RouteMeta.build(RouteType.ACTIVITY, VideoPreViewActivity.class, "/base/video/activity", "base", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, -2147483648));
  }
}
