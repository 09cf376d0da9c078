/*
 * Route path constants for member-center screens, each built by adding a path to the shared
 * "/memberCenter" prefix. Every field is a static final String made only of constants, so each is
 * a compile-time constant that Java inlines into the classes that use it, and those classes need
 * recompiling after a value changes.
 */
package qmyx.imageloader;

/**
 * 会员中心 Module的路由定义类。
 */

public class MemberCenterRoutes
{
    public static final String memberCenterRoute = "/memberCenter";
    /**
     * Example: the concatenation gives "/memberCenter/changePhone/Activity".
     */
    public static final String changePhoneRoute = memberCenterRoute + "/changePhone/Activity";
    public static final String loginDataRoute = memberCenterRoute + "/loginData/Activity";
    /**
     * Nested under /loginData, so it shares a prefix with loginDataRoute but is a different
     * string.
     */
    public static final String loginDataDialogRoute =
            memberCenterRoute + "/loginData/dialog/Activity";

    public static final String loginPhoneRoute = memberCenterRoute + "/loginPhone/Activity";
    public static final String loginWechatRoute =
            memberCenterRoute + "/loginWechat/Activity";
    public static final String loginDialogPhoneRoute =
            memberCenterRoute + "/loginDialogPhone/Activity";
    /**
     * Uses two segments after loginWechat, while loginPhoneFullScreenRoute below uses the single
     * segment /loginPhoneFullScreen.
     */
    public static final String loginWechatFullScreenRoute = memberCenterRoute
            + "/loginWechat/fullScreen/Activity";
    public static final String loginPhoneFullScreenRoute = memberCenterRoute + "/loginPhoneFullScreen/Activity";
    //我的-地址管理
    public static final String meAddressRoute = memberCenterRoute + "/meAddress/Activity";

    public static final String meAddressDialogRoute =
            memberCenterRoute + "/meAddressDialog/Activity";

    public static final String subscribeListRoute = memberCenterRoute + "/subscribeList/Activity";

    public static final String addAddressRoute = memberCenterRoute + "/addAddress/Activity";

    public static final String subscribeDataRoute = memberCenterRoute + "/subscribeData/Activity";

    public static final String orderRoute = memberCenterRoute + "/order/Activity";

    public static final String saleOrderRoute = memberCenterRoute + "/saleOrder/Activity";

    public static final String applyAfterSaleRoute = memberCenterRoute + "/applyAfterSale/Activity";

    public static final String saleDetailRoute = memberCenterRoute + "/saleDetail/Activity";

    public static final String saleLogisticsRoute = memberCenterRoute + "/saleLogistics/Activity";
    /**
     * A different value from loginWechatRoute: "/memberCenter/loginWX/Activity" against
     * "/memberCenter/loginWechat/Activity".
     */
    public static final String loginWXRoute = memberCenterRoute + "/loginWX/Activity";

    public static final String scoreListRoute = memberCenterRoute + "/scoreList/Activity";

}
