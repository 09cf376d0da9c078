/*
 * Fills a caller-supplied navigation table with the screens of the "qmyx" route group. For each
 * path string, loadInto puts a RouteMeta naming the activity class to start, a canonical path and
 * the group, plus a map from extra name to integer type code where the screen takes extras. Every
 * entry is RouteType.ACTIVITY with group "qmyx", priority -1 and extra value Integer.MIN_VALUE.
 * The class keeps no fields, so each call allocates fresh objects and overwrites entries already
 * stored under the same keys. Lookups must use each key exactly as written, because the path
 * stored inside its RouteMeta is lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.WebViewActivity;
import com.evsazo.bcfa.active.Active99Activity;
import com.evsazo.bcfa.active.Active99DetailActivity;
import com.evsazo.bcfa.active.ActiveMemberActivity;
import com.evsazo.bcfa.active.ActiveMemberDetailActivity;
import com.evsazo.bcfa.active.ActiveOpenMemberActivity;
import com.evsazo.bcfa.active.ActiveReturnCashActivity;
import com.evsazo.bcfa.active.BigBoxActivity;
import com.evsazo.bcfa.active.BigBoxDetailActivity;
import com.evsazo.bcfa.active.BuTieEnterActivity;
import com.evsazo.bcfa.active.ChannelActivity;
import com.evsazo.bcfa.active.EnvelopeActivity;
import com.evsazo.bcfa.active.GoodPriceActivity;
import com.evsazo.bcfa.active.JinxuanListActivity;
import com.evsazo.bcfa.active.LotteryActivity;
import com.evsazo.bcfa.active.NewLotteryActivity;
import com.evsazo.bcfa.active.NewerActivity;
import com.evsazo.bcfa.active.RedPackActivity;
import com.evsazo.bcfa.active.RushBuyFailActivity;
import com.evsazo.bcfa.active.RushBuySuccessActivity;
import com.evsazo.bcfa.active.RushBuyWalletGoodsActivity;
import com.evsazo.bcfa.active.ScoreCenterActivity;
import com.evsazo.bcfa.active.TeamDetailActivity;
import com.evsazo.bcfa.active.TeamListActivity;
import com.evsazo.bcfa.active.ZeroAddressActivity;
import com.evsazo.bcfa.active.ZeroGoodsDetailActivity;
import com.evsazo.bcfa.active.ZeroListActivity;
import com.evsazo.bcfa.active.ZhongCaoActivity;
import com.evsazo.bcfa.chat.ChatActivity;
import com.evsazo.bcfa.chat.ChatBotActivity;
import com.evsazo.bcfa.complaint.ComplaintActivity;
import com.evsazo.bcfa.complaint.ComplaintDialogActivity;
import com.evsazo.bcfa.issue.CheckMusicListActivity;
import com.evsazo.bcfa.issue.CheckProductListActivity;
import com.evsazo.bcfa.issue.IssueEditActivity;
import com.evsazo.bcfa.issue.IssueListActivity2;
import com.evsazo.bcfa.issue.TopicCheckListActivity;
import com.evsazo.bcfa.issue.VideoRecordActivity;
import com.evsazo.bcfa.main.lssue.TalentDetailActivity;
import com.evsazo.bcfa.main.lssue.UpgradeTalentActivity;
import com.evsazo.bcfa.main.message.MessageInfoActivity;
import com.evsazo.bcfa.main.message.MessageLogisticsListActivity;
import com.evsazo.bcfa.main.message.MessageOrderListActivity;
import com.evsazo.bcfa.mall.ShoppingHistoryActivity;
import com.evsazo.bcfa.mall.air.AirActivity;
import com.evsazo.bcfa.mall.brand.MallNewBrandHomeActivity;
import com.evsazo.bcfa.mall.envelope.EnvelopeListActivity;
import com.evsazo.bcfa.mall.envelope.ExclusiveActivity;
import com.evsazo.bcfa.mall.envelope.HotStyleListActivity;
import com.evsazo.bcfa.mall.farming.FarmingActivity;
import com.evsazo.bcfa.mall.global.MallGlobalActivity;
import com.evsazo.bcfa.mall.mall99.MallNew99ChargeActivity;
import com.evsazo.bcfa.mall.scenario.ScenarioHomeActivity;
import com.evsazo.bcfa.measurement.GoodsVideoActivity;
import com.evsazo.bcfa.measurement.GoodsVideoActivity3;
import com.evsazo.bcfa.measurement.LiveVideoDetailActivity;
import com.evsazo.bcfa.measurement.MeasurementImgDetailActivity;
import com.evsazo.bcfa.measurement.NewVideoDetailV2Activity;
import com.evsazo.bcfa.measurement.UserCenterActivity;
import com.evsazo.bcfa.measurement.VideoReportActivity;
import com.evsazo.bcfa.member.CameraActivity;
import com.evsazo.bcfa.member.DebugActivity;
import com.evsazo.bcfa.member.FriendInvitationActivity;
import com.evsazo.bcfa.member.FriendReductionActivity;
import com.evsazo.bcfa.member.topup.TopUpActivity;
import com.evsazo.bcfa.member.users.CareUsersActivity;
import com.evsazo.bcfa.member.users.SystemNoticeActivity;
import com.evsazo.bcfa.member.users.VisitorActivity;
import com.evsazo.bcfa.member.wallet.MyWalletActivity;
import com.evsazo.bcfa.member.wallet.ShareVideoActivity;
import com.evsazo.bcfa.member.wallet.WithdrawCashActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalDialogActivity;
import com.evsazo.bcfa.member.wallet.WithdrawalToBankActivity;
import com.evsazo.bcfa.order.LogisticsDetailActivity;
import com.evsazo.bcfa.order.OrderDetailActivity;
import com.evsazo.bcfa.product.AddressDialogActivity;
import com.evsazo.bcfa.product.GoodsDetailActivity;
import com.evsazo.bcfa.product.GoodsDetailDrawerActivity;
import com.evsazo.bcfa.search.SearchKeyActivity;
import com.evsazo.bcfa.search.SearchListActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailDialogActivity;
import com.evsazo.bcfa.shoppingcart.PayZeroDetailActivity;
import com.evsazo.bcfa.shoppingcart.ShoppingCartActivity;
import com.evsazo.bcfa.shoppingcart.ShoppingTogetherActivity;
import com.evsazo.bcfa.shoppingcart.ZeroPayLotteryFailActivity;
import com.evsazo.bcfa.test.tiktok.TikTok2Activity;
import com.evsazo.bcfa.topic.TopicCreateActivity;
import com.evsazo.bcfa.topic.TopicParticipateActivity;
import com.evsazo.bcfa.topic.TopicSingleListActivity;
import com.evsazo.bcfa.topic.TopicsActivity;
import com.evsazo.bcfa.topic.TopicsRecordActivity;
import com.evsazo.bcfa.view.DemoTestActivity;
import com.evsazo.bcfa.view.activity.NewIssueActivity;
import com.evsazo.bcfa.view.activity.NewMall3Activity;
import com.evsazo.bcfa.view.activity.TalentActivity;
import com.evsazo.bcfa.view.frag.member.ToHotActivity;
import com.evsazo.bcfa.wxapi.PayDialogActivity;
import com.evsazo.bcfa.wxapi.VirtualPayDialogActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can load this whole group through one call; with no fields
 * and no constructor logic, any instance produces the same entries.
 */
public class ARouter$$Group$$qmyx implements IRouteGroup {
  /**
   * Adds the group's routes to atlas and returns nothing. Each put replaces whatever the caller's
   * map already held under that key, so loading twice still leaves one entry per path. A null
   * atlas throws NullPointerException at the first put, and nothing is added. The order of the
   * puts does not affect lookup in a hashed map; a map that keeps insertion order would list them
   * as written here.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order: the route type, the class to start, the canonical path, the
    // group, the map of extra names to type codes, the priority and the extra int. The single
    // extra isNewSpecial gets code 0, the same code given to isOpen on the main route, showTop on
    // webview and isCreateGroup on order/pay, so the router converts all of them the same way.
    atlas.put("/qmyx/activity99/activity", RouteMeta.build(RouteType.ACTIVITY, Active99Activity.class, "/qmyx/activity99/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("isNewSpecial", 0); }}, -1, -2147483648));
    // The key keeps its capital letter ("/qmyx/activity99Detail/activity") while the path argument
    // is "/qmyx/activity99detail/activity". A lookup in atlas with the lowercase spelling misses
    // this entry, so callers must pass the mixed-case string. The four extras use four different
    // codes: userIcons 9, userCount 8, isNewUser 0 and mallBean 10.
    atlas.put("/qmyx/activity99Detail/activity", RouteMeta.build(RouteType.ACTIVITY, Active99DetailActivity.class, "/qmyx/activity99detail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userIcons", 9); put("userCount", 8); put("isNewUser", 0); put("mallBean", 10); }}, -1, -2147483648));
    // Passing null instead of a map means this route declares no typed extras; anything reading
    // the parameter types for it gets null, not an empty map, and must check before iterating.
    atlas.put("/qmyx/activityMember/activity", RouteMeta.build(RouteType.ACTIVITY, ActiveMemberActivity.class, "/qmyx/activitymember/activity", "qmyx", null, -1, -2147483648));
    // mallBean carries code 10 here, as on activity99Detail; if the type of that extra changes,
    // both routes must be updated together or the two screens will convert it differently.
    atlas.put("/qmyx/activityMemberDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ActiveMemberDetailActivity.class, "/qmyx/activitymemberdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("mallBean", 10); }}, -1, -2147483648));
    atlas.put("/qmyx/activityOpenMember/activity", RouteMeta.build(RouteType.ACTIVITY, ActiveOpenMemberActivity.class, "/qmyx/activityopenmember/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/activityReturnCash/activity", RouteMeta.build(RouteType.ACTIVITY, ActiveReturnCashActivity.class, "/qmyx/activityreturncash/activity", "qmyx", null, -1, -2147483648));
    // Both ids use code 8. That is the code most keys in this table carry, including every
    // orderId, every id and every shelvesId declared on any route here.
    atlas.put("/qmyx/activityTeamDetail/activity", RouteMeta.build(RouteType.ACTIVITY, TeamDetailActivity.class, "/qmyx/activityteamdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); put("groupId", 8); }}, -1, -2147483648));
    // Keys that end in "/Activity" with a capital A, like this one, also differ from their
    // lowercase path argument; the three extras cover, productSku and productName all use code 8.
    atlas.put("/qmyx/addAddressDialog/Activity", RouteMeta.build(RouteType.ACTIVITY, AddressDialogActivity.class, "/qmyx/addaddressdialog/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("cover", 8); put("productSku", 8); put("productName", 8); }}, -1, -2147483648));
    // The key text and the destination class are independent: "/qmyx/bargain/activity" opens
    // WithdrawCashActivity. Pointing this key at another class redirects every caller of the path
    // without changing them, while renaming the key breaks them all.
    atlas.put("/qmyx/bargain/activity", RouteMeta.build(RouteType.ACTIVITY, WithdrawCashActivity.class, "/qmyx/bargain/activity", "qmyx", null, -1, -2147483648));
    // A deeper path still lands in group "qmyx" because the group is passed as an argument, not
    // derived from the number of segments. shareVideoCommonBean gets code 10, like mallBean,
    // measurementBean and zeroBean.
    atlas.put("/qmyx/bargain/shareVideo/activity", RouteMeta.build(RouteType.ACTIVITY, ShareVideoActivity.class, "/qmyx/bargain/sharevideo/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("shareVideoCommonBean", 10); }}, -1, -2147483648));
    atlas.put("/qmyx/bargainWithdrawal/activity", RouteMeta.build(RouteType.ACTIVITY, WithdrawalActivity.class, "/qmyx/bargainwithdrawal/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/bargainWithdrawalBank/activity", RouteMeta.build(RouteType.ACTIVITY, WithdrawalToBankActivity.class, "/qmyx/bargainwithdrawalbank/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/bigbox/activity", RouteMeta.build(RouteType.ACTIVITY, BigBoxActivity.class, "/qmyx/bigbox/activity", "qmyx", null, -1, -2147483648));
    // originalPriceTotal and shelvesPriceTotal share code 8 with plateId and subjectId, so all
    // four are converted alike. The same names plateId and subjectId carry code 3 on
    // productDetail, so a value suited to one route's code need not suit the other's.
    atlas.put("/qmyx/bigbox/detail/activity", RouteMeta.build(RouteType.ACTIVITY, BigBoxDetailActivity.class, "/qmyx/bigbox/detail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("plateId", 8); put("originalPriceTotal", 8); put("shelvesPriceTotal", 8); put("subjectId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/butie/anim/activity", RouteMeta.build(RouteType.ACTIVITY, BuTieEnterActivity.class, "/qmyx/butie/anim/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/camera/activity", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/qmyx/camera/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/channel/activity", RouteMeta.build(RouteType.ACTIVITY, ChannelActivity.class, "/qmyx/channel/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/chatBotDetail/Activity", RouteMeta.build(RouteType.ACTIVITY, ChatBotActivity.class, "/qmyx/chatbotdetail/activity", "qmyx", null, -1, -2147483648));
    // Each parameter map is an anonymous HashMap subclass whose instance initializer runs the
    // puts, so every call to loadInto creates new map objects. All eight chat extras, from
    // shoppingThumb to shoppingType, use code 8.
    atlas.put("/qmyx/chatDetail/Activity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/qmyx/chatdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("shoppingThumb", 8); put("shoppingId", 8); put("receiverId", 8); put("receiverName", 8); put("shoppingName", 8); put("shoppingPrice", 8); put("sessionId", 8); put("shoppingType", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/complaint/activity", RouteMeta.build(RouteType.ACTIVITY, ComplaintActivity.class, "/qmyx/complaint/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/debug/activity", RouteMeta.build(RouteType.ACTIVITY, DebugActivity.class, "/qmyx/debug/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/demoTest/activity", RouteMeta.build(RouteType.ACTIVITY, DemoTestActivity.class, "/qmyx/demotest/activity", "qmyx", null, -1, -2147483648));
    // type uses code 8 here and on both product detail routes, so all three read it the same way;
    // videoId is also code 8.
    atlas.put("/qmyx/dialogComplaint/activity", RouteMeta.build(RouteType.ACTIVITY, ComplaintDialogActivity.class, "/qmyx/dialogcomplaint/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("videoId", 8); put("type", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/envelopeActive/activity", RouteMeta.build(RouteType.ACTIVITY, EnvelopeActivity.class, "/qmyx/envelopeactive/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/friendInvitation/activity", RouteMeta.build(RouteType.ACTIVITY, FriendInvitationActivity.class, "/qmyx/friendinvitation/activity", "qmyx", null, -1, -2147483648));
    // fromLiveId has code 8 here and on every other route that declares it, so a value passed
    // under that name is converted the same way whichever of these screens receives it.
    atlas.put("/qmyx/friendReduction/activity", RouteMeta.build(RouteType.ACTIVITY, FriendReductionActivity.class, "/qmyx/friendreduction/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("fromLiveId", 8); put("id", 8); }}, -1, -2147483648));
    // index is code 8 on this route but code 3 on main and mallBrand. The code follows each
    // target's own declaration, not the key name, so a caller must match the route it is opening.
    // hideFriends is also 8, not the 0 used for isOpen.
    atlas.put("/qmyx/friends/Activity", RouteMeta.build(RouteType.ACTIVITY, CareUsersActivity.class, "/qmyx/friends/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("index", 8); put("userNumFriend", 8); put("userNumCare", 8); put("userNumFans", 8); put("userId", 8); put("hideFriends", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/goodPrice/activity", RouteMeta.build(RouteType.ACTIVITY, GoodPriceActivity.class, "/qmyx/goodprice/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/issue/detail/Activity", RouteMeta.build(RouteType.ACTIVITY, TalentDetailActivity.class, "/qmyx/issue/detail/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/issue/measureList/Activity", RouteMeta.build(RouteType.ACTIVITY, IssueListActivity2.class, "/qmyx/issue/measurelist/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/issue/new/Activity", RouteMeta.build(RouteType.ACTIVITY, NewIssueActivity.class, "/qmyx/issue/new/activity", "qmyx", null, -1, -2147483648));
    // Eleven extras span four codes: videoWidth, videoHeight, volumeMusic, volumeVideo and
    // shareAstrict are 3; videoFilePath and orderId are 8; imageFilePaths is 9; withMusic,
    // withProduct and reEditParams are 10. withProduct and reEditParams keep the same code 10 on
    // video/record.
    atlas.put("/qmyx/issue/newEdit/Activity", RouteMeta.build(RouteType.ACTIVITY, IssueEditActivity.class, "/qmyx/issue/newedit/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("videoWidth", 3); put("videoFilePath", 8); put("volumeMusic", 3); put("orderId", 8); put("withMusic", 10); put("imageFilePaths", 9); put("withProduct", 10); put("reEditParams", 10); put("volumeVideo", 3); put("shareAstrict", 3); put("videoHeight", 3); }}, -1, -2147483648));
    atlas.put("/qmyx/issue/upgradeTalent/Activity", RouteMeta.build(RouteType.ACTIVITY, UpgradeTalentActivity.class, "/qmyx/issue/upgradetalent/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("status", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/jxList/activity", RouteMeta.build(RouteType.ACTIVITY, JinxuanListActivity.class, "/qmyx/jxlist/activity", "qmyx", null, -1, -2147483648));
    // measurementBean is code 10 here and on measurement/video, while liveId is a code-8 value
    // like the other id-named extras.
    atlas.put("/qmyx/live/video/Activity", RouteMeta.build(RouteType.ACTIVITY, LiveVideoDetailActivity.class, "/qmyx/live/video/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("measurementBean", 10); put("liveId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/logistics/Activity", RouteMeta.build(RouteType.ACTIVITY, LogisticsDetailActivity.class, "/qmyx/logistics/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    // from is code 3 on the main route but code 8 on measurement/video and on
    // order/pay/dialogActivity. needLogin is 8 while isOpen is 0, and both pageIndex and index are
    // 3.
    atlas.put("/qmyx/main/activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/qmyx/main/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("tabName", 8); put("isOpen", 0); put("pageIndex", 3); put("needLogin", 8); put("index", 3); put("from", 3); }}, -1, -2147483648));
    atlas.put("/qmyx/main/air/Activity", RouteMeta.build(RouteType.ACTIVITY, AirActivity.class, "/qmyx/main/air/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/envelopeList/Activity", RouteMeta.build(RouteType.ACTIVITY, EnvelopeListActivity.class, "/qmyx/main/envelopelist/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("subjectId", 8); }}, -1, -2147483648));
    // exclusive and hotStyleList declare identical maps, with productId, shelvesId and subjectId
    // all code 8, so the same arguments work for either key.
    atlas.put("/qmyx/main/exclusive/Activity", RouteMeta.build(RouteType.ACTIVITY, ExclusiveActivity.class, "/qmyx/main/exclusive/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("productId", 8); put("shelvesId", 8); put("subjectId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/hotStyleList/Activity", RouteMeta.build(RouteType.ACTIVITY, HotStyleListActivity.class, "/qmyx/main/hotstylelist/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("productId", 8); put("shelvesId", 8); put("subjectId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/mall99/Activity", RouteMeta.build(RouteType.ACTIVITY, MallNew99ChargeActivity.class, "/qmyx/main/mall99/activity", "qmyx", null, -1, -2147483648));
    // mallBrand's index is code 3, matching the main route and not the friends route.
    atlas.put("/qmyx/main/mallBrand/Activity", RouteMeta.build(RouteType.ACTIVITY, MallNewBrandHomeActivity.class, "/qmyx/main/mallbrand/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("index", 3); }}, -1, -2147483648));
    atlas.put("/qmyx/main/mallFarming/Activity", RouteMeta.build(RouteType.ACTIVITY, FarmingActivity.class, "/qmyx/main/mallfarming/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/mallGlobal/Activity", RouteMeta.build(RouteType.ACTIVITY, MallGlobalActivity.class, "/qmyx/main/mallglobal/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/musicCheck/activity", RouteMeta.build(RouteType.ACTIVITY, CheckMusicListActivity.class, "/qmyx/main/musiccheck/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/productCheck/activity", RouteMeta.build(RouteType.ACTIVITY, CheckProductListActivity.class, "/qmyx/main/productcheck/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/scenario/Activity", RouteMeta.build(RouteType.ACTIVITY, ScenarioHomeActivity.class, "/qmyx/main/scenario/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    // The key and path end in "/fragment", yet the type argument is RouteType.ACTIVITY and the
    // target is ShoppingCartActivity; the route type comes from the argument, never from the path
    // text.
    atlas.put("/qmyx/main/shopping/cart/fragment", RouteMeta.build(RouteType.ACTIVITY, ShoppingCartActivity.class, "/qmyx/main/shopping/cart/fragment", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/shopping/together/activity", RouteMeta.build(RouteType.ACTIVITY, ShoppingTogetherActivity.class, "/qmyx/main/shopping/together/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/talent/activity", RouteMeta.build(RouteType.ACTIVITY, TalentActivity.class, "/qmyx/main/talent/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("label", 8); put("categoryId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/topic/activity", RouteMeta.build(RouteType.ACTIVITY, TopicsActivity.class, "/qmyx/main/topic/activity", "qmyx", null, -1, -2147483648));
    // Keys already in lowercase, such as this one and "/qmyx/search/key", equal their path
    // argument, so either spelling finds them in atlas.
    atlas.put("/qmyx/main/topic/detail", RouteMeta.build(RouteType.ACTIVITY, TopicSingleListActivity.class, "/qmyx/main/topic/detail", "qmyx", new java.util.HashMap<String, Integer>(){{put("topicId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/topicCheck/activity", RouteMeta.build(RouteType.ACTIVITY, TopicCheckListActivity.class, "/qmyx/main/topiccheck/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/topicCreate/activity", RouteMeta.build(RouteType.ACTIVITY, TopicCreateActivity.class, "/qmyx/main/topiccreate/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/main/topicParticipate/activity", RouteMeta.build(RouteType.ACTIVITY, TopicParticipateActivity.class, "/qmyx/main/topicparticipate/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("topicId", 8); put("title", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/main/topicRecord/activity", RouteMeta.build(RouteType.ACTIVITY, TopicsRecordActivity.class, "/qmyx/main/topicrecord/activity", "qmyx", null, -1, -2147483648));
    // Only the final segment differs in case here: the key ends in "userHome" and the path in
    // "userhome".
    atlas.put("/qmyx/main/user/userHome", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/qmyx/main/user/userhome", "qmyx", new java.util.HashMap<String, Integer>(){{put("userId", 8); }}, -1, -2147483648));
    // All nine extras use code 8, including price and originalPrice as well as the id-named keys.
    atlas.put("/qmyx/measurement/goodsVideo/Activity", RouteMeta.build(RouteType.ACTIVITY, GoodsVideoActivity.class, "/qmyx/measurement/goodsvideo/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("goodsImg", 8); put("sameProductVideoCount", 8); put("volumeStr", 8); put("shelvesId", 8); put("originalPrice", 8); put("price", 8); put("fromVideoId", 8); put("goodsTitle", 8); put("id", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/measurement/img/Activity", RouteMeta.build(RouteType.ACTIVITY, MeasurementImgDetailActivity.class, "/qmyx/measurement/img/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    // sameGoodsVideo declares a subset of goodsVideo's extras (shelvesId, fromVideoId and id),
    // with the same code 8 for each.
    atlas.put("/qmyx/measurement/sameGoodsVideo/Activity", RouteMeta.build(RouteType.ACTIVITY, GoodsVideoActivity3.class, "/qmyx/measurement/samegoodsvideo/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("shelvesId", 8); put("fromVideoId", 8); put("id", 8); }}, -1, -2147483648));
    // Thirteen extras. curTime is the only key with code 4 anywhere in this table, showMaskHollow
    // is this route's only code 0, and measurementBean and publishParam use 10.
    atlas.put("/qmyx/measurement/video/Activity", RouteMeta.build(RouteType.ACTIVITY, NewVideoDetailV2Activity.class, "/qmyx/measurement/video/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("productId", 8); put("goodsId", 8); put("measurementBean", 10); put("keyStr", 8); put("userId", 8); put("publishParam", 10); put("topicId", 8); put("curTime", 4); put("from", 8); put("id", 8); put("showMaskHollow", 0); put("categoryId", 8); put("uniqueId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/measurement/videoReport/Activity", RouteMeta.build(RouteType.ACTIVITY, VideoReportActivity.class, "/qmyx/measurement/videoreport/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/message/info/activity", RouteMeta.build(RouteType.ACTIVITY, MessageInfoActivity.class, "/qmyx/message/info/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/message/logistics/Activity", RouteMeta.build(RouteType.ACTIVITY, MessageLogisticsListActivity.class, "/qmyx/message/logistics/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/message/order/Activity", RouteMeta.build(RouteType.ACTIVITY, MessageOrderListActivity.class, "/qmyx/message/order/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/newMall2/activity", RouteMeta.build(RouteType.ACTIVITY, NewMall3Activity.class, "/qmyx/newmall2/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("position", 8); put("channelId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/newer/page/activity", RouteMeta.build(RouteType.ACTIVITY, NewerActivity.class, "/qmyx/newer/page/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    // isZeroProduct is code 3 here, while the dialog route declares isZeroGoods with code 8, so
    // the two pay routes take that input under different names and codes.
    atlas.put("/qmyx/order/pay/Activity", RouteMeta.build(RouteType.ACTIVITY, PayDetailActivity.class, "/qmyx/order/pay/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("isZeroProduct", 3); put("shelvesId", 8); put("orderId", 8); put("isCreateGroup", 0); }}, -1, -2147483648));
    // Fifteen extras, the most of any route in this group: isNewProductExpired is 0,
    // minimumSaleNum is 3, and the other thirteen, including justPay and createOrderOnFinish, are
    // 8.
    atlas.put("/qmyx/order/pay/dialogActivity", RouteMeta.build(RouteType.ACTIVITY, PayDetailDialogActivity.class, "/qmyx/order/pay/dialogactivity", "qmyx", new java.util.HashMap<String, Integer>(){{put("payZero", 8); put("shelvesId", 8); put("fromLiveId", 8); put("fromSubjectId", 8); put("subjectId", 8); put("isNewProductExpired", 0); put("minimumSaleNum", 3); put("fromVideoId", 8); put("isZeroGoods", 8); put("createOrderOnFinish", 8); put("isMemberPrice", 8); put("from", 8); put("justPay", 8); put("id", 8); put("uniqueId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/order/payDialog/Activity", RouteMeta.build(RouteType.ACTIVITY, PayDialogActivity.class, "/qmyx/order/paydialog/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); put("price", 8); put("productImg", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/order/payZero/Activity", RouteMeta.build(RouteType.ACTIVITY, PayZeroDetailActivity.class, "/qmyx/order/payzero/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/order/payZero/lotteryFail/Activity", RouteMeta.build(RouteType.ACTIVITY, ZeroPayLotteryFailActivity.class, "/qmyx/order/payzero/lotteryfail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); }}, -1, -2147483648));
    // isNewer uses code 0, and userIcons keeps code 9 as on activity99Detail and both lottery
    // routes.
    atlas.put("/qmyx/order/virtualPayDialog/Activity", RouteMeta.build(RouteType.ACTIVITY, VirtualPayDialogActivity.class, "/qmyx/order/virtualpaydialog/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userIcons", 9); put("orderId", 8); put("isNewer", 0); put("price", 8); put("productImg", 8); put("isZeroGoods", 8); put("productImgFilePath", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/orderDetail/Activity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/qmyx/orderdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); put("id", 8); }}, -1, -2147483648));
    // Twelve extras. plateId and subjectId are code 3 here and on drawerActivity, while
    // zeroProductDetail and bigbox/detail declare the same names as 8.
    atlas.put("/qmyx/productDetail/activity", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/qmyx/productdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("plateId", 3); put("shelvesId", 8); put("fromLiveId", 8); put("thumb", 8); put("hotCount", 8); put("fromSubjectId", 8); put("fromVideoId", 8); put("id", 8); put("type", 8); put("isInvite", 8); put("subjectId", 3); put("uniqueId", 8); }}, -1, -2147483648));
    // Same keys and codes as productDetail, except that drawerMarginTop (code 3) is added and
    // fromSubjectId is absent, so a fromSubjectId extra sent to this route has no declared code.
    atlas.put("/qmyx/productDetail/drawerActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailDrawerActivity.class, "/qmyx/productdetail/draweractivity", "qmyx", new java.util.HashMap<String, Integer>(){{put("plateId", 3); put("shelvesId", 8); put("fromLiveId", 8); put("thumb", 8); put("hotCount", 8); put("fromVideoId", 8); put("id", 8); put("drawerMarginTop", 3); put("type", 8); put("isInvite", 8); put("subjectId", 3); put("uniqueId", 8); }}, -1, -2147483648));
    // isNewUser is code 8 here and on the lottery, newLottery and success routes, but 0 on
    // activity99Detail.
    atlas.put("/qmyx/rushbuy/fail/activity", RouteMeta.build(RouteType.ACTIVITY, RushBuyFailActivity.class, "/qmyx/rushbuy/fail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("isNewUser", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/rushbuy/lottery/activity", RouteMeta.build(RouteType.ACTIVITY, LotteryActivity.class, "/qmyx/rushbuy/lottery/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userIcons", 9); put("orderId", 8); put("productImg", 8); put("lotteryStatus", 8); put("isNewUser", 8); put("productImgFilePath", 8); }}, -1, -2147483648));
    // newLottery declares the lottery route's six extras with the same codes and adds productPrice
    // and productName, both code 8.
    atlas.put("/qmyx/rushbuy/newLottery/activity", RouteMeta.build(RouteType.ACTIVITY, NewLotteryActivity.class, "/qmyx/rushbuy/newlottery/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userIcons", 9); put("orderId", 8); put("productImg", 8); put("lotteryStatus", 8); put("isNewUser", 8); put("productImgFilePath", 8); put("productPrice", 8); put("productName", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/rushbuy/success/activity", RouteMeta.build(RouteType.ACTIVITY, RushBuySuccessActivity.class, "/qmyx/rushbuy/success/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("orderId", 8); put("productImg", 8); put("isNewUser", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/rushbuy/wallet/activity", RouteMeta.build(RouteType.ACTIVITY, RushBuyWalletGoodsActivity.class, "/qmyx/rushbuy/wallet/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/score/center/activity", RouteMeta.build(RouteType.ACTIVITY, ScoreCenterActivity.class, "/qmyx/score/center/activity", "qmyx", null, -1, -2147483648));
    // search/key and search/list declare identical maps, flag as 3 and key as 8, so either screen
    // accepts the same arguments.
    atlas.put("/qmyx/search/key", RouteMeta.build(RouteType.ACTIVITY, SearchKeyActivity.class, "/qmyx/search/key", "qmyx", new java.util.HashMap<String, Integer>(){{put("flag", 3); put("key", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/search/list", RouteMeta.build(RouteType.ACTIVITY, SearchListActivity.class, "/qmyx/search/list", "qmyx", new java.util.HashMap<String, Integer>(){{put("flag", 3); put("key", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/shopping/history", RouteMeta.build(RouteType.ACTIVITY, ShoppingHistoryActivity.class, "/qmyx/shopping/history", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/sysNotice/Activity", RouteMeta.build(RouteType.ACTIVITY, SystemNoticeActivity.class, "/qmyx/sysnotice/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/teamList/activity", RouteMeta.build(RouteType.ACTIVITY, TeamListActivity.class, "/qmyx/teamlist/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/topup/activity", RouteMeta.build(RouteType.ACTIVITY, TopUpActivity.class, "/qmyx/topup/activity", "qmyx", null, -1, -2147483648));
    // An all-lowercase key with a null map: it matches its path exactly and declares no typed
    // extras.
    atlas.put("/qmyx/video/hot", RouteMeta.build(RouteType.ACTIVITY, ToHotActivity.class, "/qmyx/video/hot", "qmyx", null, -1, -2147483648));
    // VideoRecordFragment carries the same @Route; every caller opens the recording screen, the
    // activity that hosts that fragment and reads these extras.
    atlas.put("/qmyx/video/record", RouteMeta.build(RouteType.ACTIVITY, VideoRecordActivity.class, "/qmyx/video/record", "qmyx", new java.util.HashMap<String, Integer>(){{put("reEditParams", 10); put("withProduct", 10); put("orderInfoId", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/videoList/Activity", RouteMeta.build(RouteType.ACTIVITY, TikTok2Activity.class, "/qmyx/videolist/activity", "qmyx", null, -1, -2147483648));
    atlas.put("/qmyx/visitor/Activity", RouteMeta.build(RouteType.ACTIVITY, VisitorActivity.class, "/qmyx/visitor/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("userId", 8); }}, -1, -2147483648));
    // showTop uses code 0, while title and url use 8.
    atlas.put("/qmyx/webview/activity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/qmyx/webview/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("showTop", 0); put("title", 8); put("url", 8); }}, -1, -2147483648));
    // justFinish is declared with code 8, not the code 0 used for showTop or isOpen.
    atlas.put("/qmyx/welfare/activity", RouteMeta.build(RouteType.ACTIVITY, RedPackActivity.class, "/qmyx/welfare/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("justFinish", 8); }}, -1, -2147483648));
    // "/qmyx/withdrawal/dialog" and "/qmyx/withdrawalCash/activity" are separate keys despite the
    // shared prefix; atlas matches whole strings, so neither shadows the other.
    atlas.put("/qmyx/withdrawal/dialog", RouteMeta.build(RouteType.ACTIVITY, WithdrawalDialogActivity.class, "/qmyx/withdrawal/dialog", "qmyx", new java.util.HashMap<String, Integer>(){{put("amount", 8); }}, -1, -2147483648));
    atlas.put("/qmyx/withdrawalCash/activity", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/qmyx/withdrawalcash/activity", "qmyx", null, -1, -2147483648));
    // zeroBean is the only extra here and uses code 10, the code every bean-named extra in this
    // table carries.
    atlas.put("/qmyx/zeroAddress/activity", RouteMeta.build(RouteType.ACTIVITY, ZeroAddressActivity.class, "/qmyx/zeroaddress/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("zeroBean", 10); }}, -1, -2147483648));
    atlas.put("/qmyx/zeroList/activity", RouteMeta.build(RouteType.ACTIVITY, ZeroListActivity.class, "/qmyx/zerolist/activity", "qmyx", null, -1, -2147483648));
    // plateId and subjectId are code 8 here, as on bigbox/detail, but 3 on the two product detail
    // routes; the other four extras are also 8.
    atlas.put("/qmyx/zeroProductDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ZeroGoodsDetailActivity.class, "/qmyx/zeroproductdetail/activity", "qmyx", new java.util.HashMap<String, Integer>(){{put("plateId", 8); put("shelvesId", 8); put("fromLiveId", 8); put("fromVideoId", 8); put("id", 8); put("subjectId", 8); }}, -1, -2147483648));
    // When loadInto returns, atlas holds every key put above, plus any entries the caller already
    // had under other keys.
    atlas.put("/qmyx/zhongCao/list", RouteMeta.build(RouteType.ACTIVITY, ZhongCaoActivity.class, "/qmyx/zhongcao/list", "qmyx", null, -1, -2147483648));
  }
}
