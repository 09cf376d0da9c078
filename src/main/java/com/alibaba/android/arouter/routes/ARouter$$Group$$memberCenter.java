package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soltalia.loginmodule.address.AddAddressActivity;
import com.soltalia.loginmodule.address.MeAddressActivity;
import com.soltalia.loginmodule.address.MeAddressDialogActivity;
import com.soltalia.loginmodule.login.ChangePhoneActivity;
import com.soltalia.loginmodule.login.LoginDataActivity;
import com.soltalia.loginmodule.login.LoginDataDialogActivity;
import com.soltalia.loginmodule.login.LoginPhoneActivity;
import com.soltalia.loginmodule.login.LoginPhoneFullScreenActivity;
import com.soltalia.loginmodule.login.LoginWechatActivity;
import com.soltalia.loginmodule.login.LoginWechatFullScreenActivity;
import com.soltalia.loginmodule.login.WXLoginActivity;
import com.soltalia.loginmodule.order.MeOrderActivity;
import com.soltalia.loginmodule.order.after.AfterSaleApplyActivity;
import com.soltalia.loginmodule.order.after.AfterSaleDetailActivity;
import com.soltalia.loginmodule.order.after.AfterSaleOrderActivity;
import com.soltalia.loginmodule.order.after.SaleLogisticsDetailActivity;
import com.soltalia.loginmodule.subscribe.SubscribePeopleListActivity;
import com.soltalia.loginmodule.userCenter.UserScoreListActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalAuthActivity;

import java.util.Map;

/**
 * Route table for the "memberCenter" group, in the form of ARouter$$Group$$qmyx.
 */
public class ARouter$$Group$$memberCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/memberCenter/addAddress/Activity", RouteMeta.build(RouteType.ACTIVITY, AddAddressActivity.class, "/membercenter/addaddress/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("addressBean", 10); put("id", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/applyAfterSale/Activity", RouteMeta.build(RouteType.ACTIVITY, AfterSaleApplyActivity.class, "/membercenter/applyaftersale/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/changePhone/Activity", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/membercenter/changephone/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/loginData/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginDataActivity.class, "/membercenter/logindata/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/loginData/dialog/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginDataDialogActivity.class, "/membercenter/logindata/dialog/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/loginDialogPhone/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/membercenter/logindialogphone/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("isFromMainOnCreate", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/loginPhone/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneFullScreenActivity.class, "/membercenter/loginphone/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("isFromMainOnCreate", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/loginWX/Activity", RouteMeta.build(RouteType.ACTIVITY, WXLoginActivity.class, "/membercenter/loginwx/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/loginWechat/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginWechatActivity.class, "/membercenter/loginwechat/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/loginWechat/fullScreen/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginWechatFullScreenActivity.class, "/membercenter/loginwechat/fullscreen/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("isFromMainOnCreate", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/meAddress/Activity", RouteMeta.build(RouteType.ACTIVITY, MeAddressActivity.class, "/membercenter/meaddress/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("addressId", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/meAddressDialog/Activity", RouteMeta.build(RouteType.ACTIVITY, MeAddressDialogActivity.class, "/membercenter/meaddressdialog/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("addressId", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/order/Activity", RouteMeta.build(RouteType.ACTIVITY, MeOrderActivity.class, "/membercenter/order/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("index", 3); put("currentItem", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/saleDetail/Activity", RouteMeta.build(RouteType.ACTIVITY, AfterSaleDetailActivity.class, "/membercenter/saledetail/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("serviceNo", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/saleLogistics/Activity", RouteMeta.build(RouteType.ACTIVITY, SaleLogisticsDetailActivity.class, "/membercenter/salelogistics/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("returnGoodsId", 8); }}, -1, -2147483648));
    atlas.put("/memberCenter/saleOrder/Activity", RouteMeta.build(RouteType.ACTIVITY, AfterSaleOrderActivity.class, "/membercenter/saleorder/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/scoreList/Activity", RouteMeta.build(RouteType.ACTIVITY, UserScoreListActivity.class, "/membercenter/scorelist/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/subscribeData/Activity", RouteMeta.build(RouteType.ACTIVITY, WithdrawalAuthActivity.class, "/membercenter/subscribedata/activity", "memberCenter", null, -1, -2147483648));
    atlas.put("/memberCenter/subscribeList/Activity", RouteMeta.build(RouteType.ACTIVITY, SubscribePeopleListActivity.class, "/membercenter/subscribelist/activity", "memberCenter", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
  }
}
