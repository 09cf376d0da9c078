package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evsazo.lwblibrary.dialog.PickerDialogActivity;

import java.util.Map;

/**
 * Route table for the "appbase" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$appbase implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appbase/pickerDialog/Activity", RouteMeta.build(RouteType.ACTIVITY, PickerDialogActivity.class, "/appbase/pickerdialog/activity", "appbase", new java.util.HashMap<String, Integer>(){{put("addressStr", 8); put("provinceStr", 8); put("cityStr", 8); put("areaStr", 8); }}, -1, -2147483648));
  }
}
