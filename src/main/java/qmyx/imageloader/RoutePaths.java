/*
 * Declares fixed path strings that name screens, fragments and dialogs; nothing here performs
 * navigation. Each value is a slash-led string of segments, mostly under /qmyx, and each is
 * written out in full. Groups are set only by the nearby comments, and no code ties constants
 * together. As listed, no two constants share a value, so keep any new value distinct too.
 */
package qmyx.imageloader;

/**
 * 路由地址
 */
public class RoutePaths {
//    根路径
    public static final String root = "/qmyx";

    /**
     * Like every constant below, this is written as a literal instead of being built from root, so
     * editing root alone changes none of them.
     */
    public static final String jxListActivity = "/qmyx/jxList/activity";

//    测试
    public static final String demoTestActivity = "/qmyx/demoTest/activity";

//    网络webView
    public static final String webviewActivity = "/qmyx/webview/activity";

//    充值
    public static final String topupActivity = "/qmyx/topup/activity";

//    照相机
    public static final String cameraActivity = "/qmyx/camera/activity";

//    调试相关
    public static final String debugActivity = "/qmyx/debug/activity";

//    0元购
    public static final String zeroListActivity = "/qmyx/zeroList/activity";
    /**
     * teamList and zeroAddress belong to the group above only by position; each has its own second
     * segment, not a child of zeroList.
     */
    public static final String teamListActivity = "/qmyx/teamList/activity";
    public static final String zeroAddressActivity = "/qmyx/zeroAddress/activity";

//    优惠活动
    public static final String iphoneActiveActivity = "/qmyx/iphoneActive/activity";
    /**
     * The activity paths in this group put the whole name into one segment, for example
     * /qmyx/activity99/activity, whereas later groups split words into nested segments.
     */
    public static final String envelopeActiveActivity = "/qmyx/envelopeActive/activity";
    public static final String activityOpenMemberActivity = "/qmyx/activityOpenMember/activity";
    public static final String activityMemberActivity = "/qmyx/activityMember/activity";
    public static final String activityReturnCashActivity = "/qmyx/activityReturnCash/activity";
    public static final String activity99Activity = "/qmyx/activity99/activity";
    public static final String activityMemberDetailActivity = "/qmyx/activityMemberDetail/activity";
    /**
     * activity99Detail is a separate second-level segment, so this path is not nested under
     * /qmyx/activity99.
     */
    public static final String activity99DetailActivity = "/qmyx/activity99Detail/activity";
    public static final String activityTeamDetailActivity = "/qmyx/activityTeamDetail/activity";

    /**
     * The rushbuy paths nest under /qmyx/rushbuy/. lottery and newLottery are sibling segments, as
     * are fail, success and wallet.
     */
    public static final String rushbuyLotteryActivity = "/qmyx/rushbuy/lottery/activity";
    public static final String goodPriceActivity = "/qmyx/goodPrice/activity";
//    我的福利
    public static final String welfareActivity = "/qmyx/welfare/activity";
//    积分中心
    public static final String scoreCenterActivity = "/qmyx/score/center/activity";
    public static final String bigboxActivity = "/qmyx/bigbox/activity";
    public static final String rushbuyFailActivity = "/qmyx/rushbuy/fail/activity";
    public static final String rushbuyNewLotteryActivity = "/qmyx/rushbuy/newLottery/activity";
    public static final String rushbuySuccessActivity = "/qmyx/rushbuy/success/activity";

    /**
     * Nests one level below bigboxActivity: /qmyx/bigbox/detail/activity against
     * /qmyx/bigbox/activity.
     */
    public static final String bigboxDetailActivity = "/qmyx/bigbox/detail/activity";
    public static final String rushbuyWalletActivity = "/qmyx/rushbuy/wallet/activity";

    public static final String channelActivity = "/qmyx/channel/activity";

    public static final String butieAnimActivity = "/qmyx/butie/anim/activity";

    /**
     * Ends in userHome rather than activity, unlike most constants whose names carry the Activity
     * suffix.
     */
    public static final String mainUserHomeActivity = "/qmyx/main/user/userHome";

    public static final String newMall2Activity = "/qmyx/newMall2/activity";

    public static final String complaintActivity = "/qmyx/complaint/activity";
    /**
     * Differs from complaintActivity only in its second segment, dialogComplaint against
     * complaint.
     */
    public static final String dialogComplaintActivity = "/qmyx/dialogComplaint/activity";

    public static final String mainActivity = "/qmyx/main/activity";

    public static final String mainTalentActivity = "/qmyx/main/talent/activity";
    //    话题圈
    public static final String mainTopicActivity = "/qmyx/main/topic/activity";
    public static final String mainTopicCheckActivity = "/qmyx/main/topicCheck/activity";
    public static final String mainProductCheckActivity = "/qmyx/main/productCheck/activity";
    public static final String mainMusicCheckActivity = "/qmyx/main/musicCheck/activity";
    /**
     * Ends in detail rather than activity, and shares /qmyx/main/topic/ with mainTopicActivity.
     */
    public static final String mainTopicDetail = "/qmyx/main/topic/detail";
    /**
     * This constant and mainCreateTopicActivity hold different strings (topicCreate against
     * createTopic), so the two are not interchangeable.
     */
    public static final String mainTopicCreateActivity = "/qmyx/main/topicCreate/activity";
    public static final String mainCreateTopicActivity = "/qmyx/main/createTopic/activity";
    public static final String mainTopicParticipateActivity = "/qmyx/main/topicParticipate/activity";
    public static final String mainTopicRecordActivity = "/qmyx/main/topicRecord/activity";

    /**
     * From here on, many paths end in a capital Activity segment. Java string equality is
     * case-sensitive, so /Activity and /activity are different values.
     */
    public static final String measurementImgActivity = "/qmyx/measurement/img/Activity";

    //    直播
    public static final String liveVideoActivity = "/qmyx/live/video/Activity";

    /**
     * The measurement paths share /qmyx/measurement/, and each has its own third segment: img,
     * goodsVideo, sameGoodsVideo, videoReport and, further down, video.
     */
    public static final String measurementGoodsVideoActivity = "/qmyx/measurement/goodsVideo/Activity";

    public static final String measurementSameGoodsVideoActivity = "/qmyx/measurement/sameGoodsVideo/Activity";
    public static final String measurementVideoReportActivity = "/qmyx/measurement/videoReport/Activity";

    //    物流页面
    public static final String logisticsActivity = "/qmyx/logistics/Activity";

    /**
     * Separate from bargainWithdrawalActivity below; the two have different second segments.
     */
    public static final String withdrawalCashActivity = "/qmyx/withdrawalCash/activity";


    //    砍价
    public static final String bargainDetailActivity = "/qmyx/bargainDetail/activity";
    /**
     * bargainWithdrawal and bargainWithdrawalBank are sibling second segments. Of the bargain
     * paths, only bargainShareVideoActivity nests under /qmyx/bargain/.
     */
    public static final String bargainWithdrawalActivity = "/qmyx/bargainWithdrawal/activity";
    public static final String bargainActivity = "/qmyx/bargain/activity";
    public static final String bargainShareVideoActivity = "/qmyx/bargain/shareVideo/activity";
    public static final String friendInvitationActivity = "/qmyx/friendInvitation/activity";
    public static final String bargainWithdrawalBankActivity = "/qmyx/bargainWithdrawalBank/activity";
    public static final String friendReductionActivity = "/qmyx/friendReduction/activity";

    /**
     * Names a fragment rather than an activity, as do mainMallFragment and mainReleaseFragment.
     */
    public static final String mainShoppingCartFragment = "/qmyx/main/shopping/cart/fragment";

    public static final String danmakuTest = "/qmyx/test/danmaku";

    public static final String mainMallFarmingActivity = "/qmyx/main/mallFarming/Activity";

//    访客
    public static final String visitorActivity = "/qmyx/visitor/Activity";

    public static final String zhongCaoList = "/qmyx/zhongCao/list";

//    个人中心
    public static final String userCenterActivity = "/qmyx/user/center/activity";

    /**
     * One of seven paths outside the /qmyx root. The others are pickerDialogActivity (/appbase),
     * selectorActivity, baseVideoActivity and baseAlbumActivity (/base), goodsBigImage (/goods)
     * and payCompleteActivity (/payResult).
     */
    public static final String memberCenterIntegerActivity = "/memberCenter/user/center/integer/activity";

    public static final String friendsActivity = "/qmyx/friends/Activity";

    public static final String sysNoticeActivity = "/qmyx/sysNotice/Activity";

//    添加地址Dialog
    public static final String addAddressDialogActivity = "/qmyx/addAddressDialog/Activity";

    //    选择器
    public static final String pickerDialogActivity = "/appbase/pickerDialog/Activity";

//    商城
    public static final String mainMallFragment = "/qmyx/main/mall/fragment";
//    品牌馆
    public static final String mainMallBrandActivity = "/qmyx/main/mallBrand/Activity";

    public static final String mainMallGlobalActivity = "/qmyx/main/mallGlobal/Activity";

    public static final String chatBotDetailActivity = "/qmyx/chatBotDetail/Activity";

    public static final String mainHotStyleListActivity = "/qmyx/main/hotStyleList/Activity";

    public static final String mainScenarioActivity = "/qmyx/main/scenario/Activity";

    public static final String mainExclusiveActivity = "/qmyx/main/exclusive/Activity";

    /**
     * Shares /qmyx/message/ with messageOrderActivity and messageInfoActivity, though
     * messageInfoActivity ends in lowercase activity.
     */
    public static final String messageLogisticsActivity = "/qmyx/message/logistics/Activity";

//    订单消息
    public static final String messageOrderActivity = "/qmyx/message/order/Activity";

    /**
     * The issue paths share /qmyx/issue/. new and newEdit are separate segments at the same level,
     * as are upgradeTalent, measureList and detail.
     */
    public static final String issueNewActivity = "/qmyx/issue/new/Activity";

    public static final String issueNewEditActivity = "/qmyx/issue/newEdit/Activity";

    public static final String issueUpgradeTalentActivity = "/qmyx/issue/upgradeTalent/Activity";

    public static final String issueMeasureListActivity = "/qmyx/issue/measureList/Activity";

    public static final String issueDetailActivity = "/qmyx/issue/detail/Activity";

    public static final String mainMall99Activity = "/qmyx/main/mall99/Activity";

//    选择器
    public static final String selectorActivity = "/base/selector/Activity";

    /**
     * Has no activity segment; its three segments start at /goods rather than /qmyx.
     */
    public static final String goodsBigImage = "/goods/big/image";

    public static final String baseVideoActivity = "/base/video/Activity";
//    相册
    public static final String baseAlbumActivity = "/base/album/Activity";

    public static final String mainEnvelopeListActivity = "/qmyx/main/envelopeList/Activity";

    public static final String payCompleteActivity = "/payResult/payComplete/Activity";

    /**
     * addCart, videoPublish, guessYouLike, serviceDialog and videoRecord carry no activity or
     * fragment suffix, so their values alone do not show what kind of screen they name.
     */
    public static final String addCart = "/qmyx/add/cart";

    public static final String videoPublish = "/qmyx/video/publish";

    public static final String mainAirActivity = "/qmyx/main/air/Activity";

    public static final String guessYouLike = "/qmyx/guess/you/like";

    public static final String serviceDialog = "/qmyx/service/dialog";

//    视频播放
    public static final String videoPlayerActivity = "/qmyx/video/player/Activity";

    public static final String videoRecord = "/qmyx/video/record";

    public static final String chatDetailActivity = "/qmyx/chatDetail/Activity";

    public static final String searchList = "/qmyx/search/list";
//    视频列表
    public static final String videoListActivity = "/qmyx/videoList/Activity";

    /**
     * Declared apart from the other measurement paths, yet it still nests under /qmyx/measurement/
     * with video as its third segment.
     */
    public static final String measurementVideoActivity = "/qmyx/measurement/video/Activity";

//    消息
    public static final String messageInfoActivity = "/qmyx/message/info/activity";

//    购物历史足迹
    public static final String shoppingHistory = "/qmyx/shopping/history";

    public static final String mainReleaseFragment = "/qmyx/main/release/fragment";

//    订单支付
    public static final String orderPayActivity = "/qmyx/order/pay/Activity";

//    虚拟商品支付Dialog
    public static final String orderVirtualPayDialogActivity = "/qmyx/order/virtualPayDialog/Activity";

//    支付选择Dialog
    public static final String orderPayDialogActivity = "/qmyx/order/payDialog/Activity";

//    支付选择DialogBox
    public static final String orderPayDialogBoxActivity = "/qmyx/order/pay/dialogActivity";

//    搜索关键字
    public static final String searchKey = "/qmyx/search/key";

    /**
     * Shares /qmyx/productDetail/ with productDetailActivity and differs only in the last segment,
     * drawerActivity against activity.
     */
    public static final String productDetailDrawerActivity = "/qmyx/productDetail/drawerActivity";

//    商品详情
    public static final String productDetailActivity = "/qmyx/productDetail/activity";

//    0元购详情
    public static final String zeroProductDetailActivity = "/qmyx/zeroProductDetail/activity";

//    一起买
    public static final String mainShoppingTogetherActivity = "/qmyx/main/shopping/together/activity";
//    订单

    public static final String orderPayZeroActivity = "/qmyx/order/payZero/Activity";

    /**
     * Nests under the payZero segment of orderPayZeroActivity, with lotteryFail inserted before
     * Activity.
     */
    public static final String orderPayZeroLotteryFailActivity = "/qmyx/order/payZero/lotteryFail/Activity";


    /**
     * Uses /qmyx/orderDetail/ rather than the /qmyx/order/ prefix of the payment paths above.
     */
    public static final String orderDetailActivity = "/qmyx/orderDetail/Activity";

//    提现dialog
    public static final String withdrawalDialog = "/qmyx/withdrawal/dialog";

    public static final String videoHot = "/qmyx/video/hot";

    /**
     * Ends in lowercase activity, while several nearby paths, such as orderDetailActivity, end in
     * Activity.
     */
    public static final String newerPageActivity = "/qmyx/newer/page/activity";
}
