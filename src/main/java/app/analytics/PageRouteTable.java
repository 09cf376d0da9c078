/*
 * Maps a page identifier to a three-string row (group label, page title, page key) and maps an
 * activity class name to a page title. Each page is a private static String[] of length three.
 * findPageEntries matches its input against a switch of keys and titles and returns one of these
 * arrays by reference, or a new empty array when nothing matches. pageNameFromActivity runs an
 * ordered chain of substring tests, returns the first matching title, and returns the input
 * unchanged if none match. Its result can be passed to findPageEntries, which finds a row only
 * when that title is one of its case labels.
 */
package app.analytics;

/**
 * Holds only static data and static methods, so it is used without creating an instance.
 */
public class PageRouteTable {
    /**
     * Every row uses the same layout: index 0 is a group label, index 1 the page title, index 2
     * the page key; anything indexing into a lookup result relies on this order and on the length
     * being three.
     */
    private static String[] oneKeyLoginPage = new String[]{"model_login", "一键登录", "one_key_login"};
    /**
     * findPageEntries reaches this row through its title or "CODE_PHONE_LOGIN", not through its
     * stored key "CODE_LOGIN". Case labels need not equal index 2, and matching is exact and
     * case-sensitive.
     */
    private static String[] codeLoginPage = new String[]{"model_login", "验证码登录", "CODE_LOGIN"};

    private static String[] mainRecommendPage = new String[]{"model_main_page", "首页推荐", "main_recommend"};
    private static String[] mainVlogPage = new String[]{"model_main_page", "vlog", "main_vlog"};
    private static String[] attentionPage = new String[]{"model_main_page", "首页关注", "attention"};
    /**
     * Looked up by "MAIN_EVALUATE_DETAIL" or its title; the stored key at index 2 is shorter than
     * that label.
     */
    private static String[] evaluateDetailPage = new String[]{"model_main_page", "测评详情页", "EVALUATE_DETAIL"};
    private static String[] videoPlayPage = new String[]{"model_main_page", "视频播放页", "video_play"};
    private static String[] userWorkHomePage = new String[]{"model_main_page", "用户的作品主页", "user_work_home"};
    private static String[] mainCategoryDetailPage = new String[]{"model_main_category", "首页分类详情页", "main_category_detail"};
    private static String[] couponSpecialPage = new String[]{"model_coupon_special", "红包专属首页", "coupon_special"};
    private static String[] shoppingCarListPage = new String[]{"model_life", "购物车列表页", "shopping_car_list"};
    /**
     * Shares the key "shopping_entrance" with mallEntrancePage. A switch may hold each label only
     * once, so a lookup by that key returns mallEntrancePage and never this row.
     */
    private static String[] shoppingEntrancePage = new String[]{"model_life", "电商页", "shopping_entrance"};
    private static String[] footprintPage = new String[]{"model_life", "足迹页", "footprint"};
    private static String[] generalOrderDetailPage = new String[]{"model_pay", "订单支付页", "general_order_detail"};
    /**
     * The lookup label is lowercase "general_order_success" while index 2 here is uppercase, so
     * only the lowercase spelling or the title finds this row.
     */
    private static String[] generalOrderSuccessPage = new String[]{"model_pay", "支付成功页", "GENERAL_ORDER_SUCCESS"};
    /**
     * From here through scoreCommodityDetailPage, index 0 is a Chinese group label rather than a
     * model_ prefix. findPageEntries has no case for any of these keys or titles, so asking for
     * one returns the empty array.
     */
    private static String[] strictPeopleListPage = new String[]{"全民严选官", "严选官列表", "STRICT_PEOPLE_LIST"};
    private static String[] strictPeoplePage = new String[]{"全民严选官", "严选官客态主页", "STRICT_PEOPLE_PAGE"};
    private static String[] zeroListPage = new String[]{"0元试用", "0元试用", "ZERO_LIST"};
    private static String[] zeroCommodityDetailPage = new String[]{"0元试用", "0元商详页", "ZERO_COMMODITY_DETAIL"};
    private static String[] searchPage = new String[]{"搜索", "搜索", "SEARCH"};
    private static String[] searchResultEvaluatePage = new String[]{"搜索", "测评列表", "SEARCH_RESULT_EVALUATE"};
    private static String[] searchResultCommodityPage = new String[]{"搜索", "商品列表", "SEARCH_RESULT_COMMODITY"};
    private static String[] searchResultUserPage = new String[]{"搜索", "用户列表", "SEARCH_RESULT_USER"};
    private static String[] groupEntrancePage = new String[]{"全民拼团", "拼团页", "GROUP_ENTRANCE"};
    private static String[] groupOrderDetailPage = new String[]{"全民拼团", "拼团订单页", "GROUP_ORDER_DETAIL"};
    private static String[] groupCommodityDetailPage = new String[]{"全民拼团", "拼团商详页", "GROUP_COMMODITY_DETAIL"};
    private static String[] homeLifeCategory = new String[]{"商城分类", "居家生活", "GROUP_ENTRANCE"};
    private static String[] digital3cCategory = new String[]{"商城分类", "数码3c", "CATEGORY_DIGITAL_3C"};
    private static String[] kitchenToiletCategory = new String[]{"商城分类", "餐厨卫浴", "CATEGORY_KITCHEN_TOILET"};
    private static String[] dressOrnamentCategory = new String[]{"商城分类", "服装配饰", "CATEGORY_RRESS_ORNAMENT"};
    private static String[] foodDrinkCategory = new String[]{"商城分类", "美食酒水", "CATEGORY_FOOD_DRINK"};
    private static String[] beautyCareCategory = new String[]{"商城分类", "美妆个护", "CATEGORY_BEAUTY_CARE"};
    private static String[] healthyFitnessCategory = new String[]{"商城分类", "健康保健", "CATEGORY_HEALTHY_FITNESS"};
    private static String[] babyCategory = new String[]{"商城分类", "母婴亲子", "CATEGORY_BABY"};
    private static String[] digitalFurnitureCategory = new String[]{"商城分类", "智慧家居(数字家电)", "CATEGORY_DIGITAL_FURNITURE"};
    private static String[] shoesBaggageCategory = new String[]{"商城分类", "鞋靴箱包鞋靴箱包", "CATEGORY_SHOES_BAGGAGE"};
    private static String[] generalCommodityDetailPage = new String[]{"普通商品", "普通商品商详页", "GENERAL_COMMODITY_DETAIL"};
    private static String[] brandDetailPage = new String[]{"普通商品", "品牌详情页", "BRAND_DETAIL"};
    private static String[] scoreEntrancePage = new String[]{"积分兑换", "积分兑换", "SCORE_ENTRANCE"};
    private static String[] scoreCommodityDetailPage = new String[]{"积分兑换", "积分商详页", "SCORE_COMMODITY_DETAIL"};


    /**
     * findPageEntries has no case for this row's key or title; it is reached only by reading the
     * field directly.
     */
    private static String[] lifeHousePage = new String[]{"model_life", "生活馆", "LIFE_HOUSE"};
    private static String[] livingCenterListPage = new String[]{"model_life", "生活馆列表页", "living_center_list"};
    /**
     * Reached through "brand_list" or "品牌列表", neither of which equals the key or title stored in
     * this row.
     */
    private static String[] brandDiscountsListPage = new String[]{"model_brand", "品牌折扣列表", "brand_discounts_list"};
    private static String[] globalDirectSupplyListPage = new String[]{"model_global_direct","全球直供列表页","global_direct_supply_list"};
    private static String[] agriculturalSidelineListPage = new String[]{"model_agricultural", "农副生鲜列表页", "agricultural_sideline_list"};
    private static String[] messageHomePage = new String[]{"model_message", "消息主页", "message_home_entrance"};
    private static String[] messageOrderListPage = new String[]{"model_message", "订单状态列表页", "message_order_list"};
    private static String[] messageLogisticsListPage = new String[]{"model_message", "物流通知列表页", "message_logistics_list"};
    private static String[] customerServiceChatPage = new String[]{"model_message", "客服聊天", "chat_customer_service"};
    private static String[] hotTopicListPage = new String[]{"model_hot_topic", "热门话题列表页", "hot_topic_list"};
    /**
     * No case in findPageEntries leads here or to the next three rows, so a lookup by their keys
     * yields the empty array.
     */
    private static String[] couponListPage = new String[]{"大额神券", "神券列表页", "COUPON_LIST"};
    private static String[] subsidiesCentrePage = new String[]{"全民补贴", "补贴中心", "SUBSIDIES_CENTRE"};
    /**
     * The lookup label is uppercase "RECHARGE_CENTRE" while index 2 here is lowercase, so only the
     * uppercase key or the title matches.
     */
    private static String[] rechargeCentrePage = new String[]{"model_recharge", "充值中心", "recharge_centre"};
    private static String[] givePhoneChargePage = new String[]{"model_recharge", "购物返话费", "GIVE_PHONE_CHARGE"};
    private static String[] peoplePostEntrancePage = new String[]{"model_post", "发布列表页", "people_post_entrance"};
    private static String[] peoplePostGradePage = new String[]{"model_post", "发布分享页", "people_post_grade"};
    private static String[] peoplePostEditPage = new String[]{"model_post", "发布赞过页", "people_post_edit"};
    private static String[] postPage = new String[]{"model_post","发布页","post"};
    private static String[] minePage = new String[]{"model_mine", "我的", "mine_entrance"};
    private static String[] mineOrderEntrancePage = new String[]{"model_mine", "订单页", "mine_order_entrance"};
    private static String[] mineOrderDetailPage = new String[]{"model_mine", "订单详情页", "mine_order_detail"};
    private static String[] mineSalesReturnInputPage = new String[]{"model_mine", "退换申请录入页", "mine_sales_return_input"};
    private static String[] mineSalesReturnListPage = new String[]{"model_mine", "退款/售后列表", "mine_sales_return_list"};
    private static String[] mineSalesReturnDetailPage = new String[]{"model_mine", "退款/售后详情页", "mine_sales_return_detail"};
    private static String[] mineSalesReturnStatusPage = new String[]{"model_mine", "退款/售后状态页", "mine_sales_return_status"};
    private static String[] subscriberCertificationListPage = new String[]{"model_mine", "订购人认证信息列表页", "subscriber_certification_information_list"};
    private static String[] addSubscriberInfoPage = new String[]{"model_mine", "添加订购人信息页", "add_subscriber_information"};
    private static String[] businessCooperationPage = new String[]{"model_mine", "商务合作页", "MINE_BUSINESS_COOPERATION"};
    /**
     * This row and the next four are looked up by uppercase MINE_ keys while index 2 stores
     * lowercase ones. For example, "MINE_SETTING" returns this array but "mine_setting" returns
     * the empty one.
     */
    private static String[] mineSettingPage = new String[]{"model_mine", "账户设置页", "mine_setting"};
    private static String[] mineUserInfoPage = new String[]{"model_mine", "用户信息页", "mine_user_info"};
    private static String[] mineManageAddressPage = new String[]{"model_mine", "地址管理页", "mine_manage_address"};
    private static String[] mineEditAddressPage = new String[]{"model_mine", "编辑地址页", "mine_edit_address"};
    private static String[] mineChangePhonePage = new String[]{"model_mine", "更改手机页", "mine_change_phone"};
    private static String[] privacyPolicyPage = new String[]{"model_mine", "隐私政策", "MINE_PRIVACY_POLICY"};
    /**
     * Unlike its neighbours, the lookup label "MINE_FEEDBACK" equals the stored key exactly.
     */
    private static String[] feedbackPage = new String[]{"model_mine", "意见反馈", "MINE_FEEDBACK"};
    private static String[] mineAboutUsPage = new String[]{"model_mine", "关于我们", "mine_about_us"};
    /**
     * Like the settings rows, both wallet rows are found through uppercase MINE_WALLET keys or
     * their titles.
     */
    private static String[] mineWalletPage = new String[]{"model_mine", "钱包页", "mine_wallet"};
    private static String[] mineWalletDetailPage = new String[]{"model_mine", "钱包明细页", "mine_wallet_detail"};

    /**
     * This is the row a "shopping_entrance" lookup returns, because the switch maps that key here
     * rather than to shoppingEntrancePage.
     */
    private static String[] mallEntrancePage = new String[]{"model_mall", "商场首页", "shopping_entrance"};
    private static String[] mallScenePage = new String[]{"model_mall", "场景", "shopping_scene"};
    private static String[] mallHomegrownPage = new String[]{"model_mall", "国货", "shopping_homegrown"};
    private static String[] productDetailPage = new String[]{"model_product", "商品详情", "shopping_product"};
    /**
     * A separate row from scoreEntrancePage. Only this one is reachable through findPageEntries,
     * by "shopping_score" or "兑换中心".
     */
    private static String[] scoreExchangePage = new String[]{"model_score", "兑换中心","shopping_score"};

    // Looks up {module, page title, page key} by page key or page title; empty array when unknown.
    public static String[] findPageEntries(String pageName) {
        // A new empty array is the fallback, so an unknown name yields length 0 rather than null;
        // callers must check the length before reading index 0. Matches return the shared static
        // array itself, so writing into a result changes what every later lookup returns.
        String[] pageEntries = new String[]{};
        // A String switch calls hashCode on its argument, so a null pageName throws
        // NullPointerException before any case is tested. Labels must be unique, so each input
        // maps to at most one row.
        switch (pageName) {
            // Each pair of labels lets either the key or the title find the same row. For example,
            // "one_key_login" and "一键登录" both return oneKeyLoginPage.
            case "one_key_login":
            case "一键登录":
                pageEntries = oneKeyLoginPage;
                break;
            case "CODE_PHONE_LOGIN":
            case "验证码登录":
                pageEntries = codeLoginPage;
                break;
            case "MAIN_EVALUATE_DETAIL":
            case "测评详情页":
                pageEntries = evaluateDetailPage;
                break;
            case "main_vlog":
            case "vlog":
                pageEntries = mainVlogPage;
                break;
            case "attention":
            case "首页关注":
                pageEntries = attentionPage;
                break;
            case "video_play":
            case "视频播放页":
                pageEntries = videoPlayPage;
                break;
            case "user_work_home":
            case "用户的作品主页":
                pageEntries = userWorkHomePage;
                break;
            case "coupon_special":
            case "红包专属首页":
                pageEntries = couponSpecialPage;
                break;
            case "shopping_car_list":
            case "购物车列表页":
                pageEntries = shoppingCarListPage;
                break;
            case "footprint":
            case "足迹页":
                pageEntries = footprintPage;
                break;
            case "general_order_detail":
            case "订单支付页":
                pageEntries = generalOrderDetailPage;
                break;
            case "general_order_success":
            case "支付成功页":
                pageEntries = generalOrderSuccessPage;
                break;
            case "living_center_list":
            case "生活馆列表页":
                pageEntries = livingCenterListPage;
                break;
            // Neither label appears in brandDiscountsListPage itself. pageNameFromActivity
            // produces "品牌列表" for MallBrandHomeActivity, which is how that result finds this row.
            case "brand_list":
            case "品牌列表":
                pageEntries = brandDiscountsListPage;
                break;
            case "global_direct_supply_list":
            case "全球直供列表页":
                pageEntries = globalDirectSupplyListPage;
                break;
            case "agricultural_sideline_list":
            case "农副生鲜列表页":
                pageEntries = agriculturalSidelineListPage;
                break;
            case "message_home_entrance":
            case "消息主页":
                pageEntries = messageHomePage;
                break;
            case "message_order_list":
            case "订单状态列表页":
                pageEntries = messageOrderListPage;
                break;
            case "message_logistics_list":
            case "物流通知列表页":
                pageEntries = messageLogisticsListPage;
                break;
            // Here the title comes before the key; order within a group of labels does not affect
            // which row is chosen.
            case "客服聊天":
            case "chat_customer_service":
                pageEntries = customerServiceChatPage;
                break;
            case "hot_topic_list":
            case "热门话题列表页":
                pageEntries = hotTopicListPage;
                break;
            case "RECHARGE_CENTRE":
            case "充值中心":
                pageEntries = rechargeCentrePage;
                break;
            case "people_post_entrance":
            case "发布列表页":
                pageEntries = peoplePostEntrancePage;
                break;
            case "people_post_grade":
            case "发布分享页":
                pageEntries = peoplePostGradePage;
                break;
            case "people_post_edit":
            case "发布赞过页":
                pageEntries = peoplePostEditPage;
                break;
            case "post":
            case "发布页":
                pageEntries = postPage;
                break;
            case "mine_entrance":
            case "我的":
                pageEntries = minePage;
                break;
            case "mine_order_entrance":
            case "订单页":
                pageEntries = mineOrderEntrancePage;
                break;
            case "mine_order_detail":
            case "订单详情页":
                pageEntries = mineOrderDetailPage;
                break;
            case "mine_sales_return_input":
            case "退换申请录入页":
                pageEntries = mineSalesReturnInputPage;
                break;
            case "mine_sales_return_list":
            case "退款/售后列表":
                pageEntries = mineSalesReturnListPage;
                break;
            case "mine_sales_return_detail":
            case "退款/售后详情页":
                pageEntries = mineSalesReturnDetailPage;
                break;
            case "mine_sales_return_status":
            case "退款/售后状态页":
                pageEntries = mineSalesReturnStatusPage;
                break;
            case "subscriber_certification_information_list":
            case "订购人认证信息列表页":
                pageEntries = subscriberCertificationListPage;
                break;
            case "add_subscriber_information":
            case "添加订购人信息页":
                pageEntries = addSubscriberInfoPage;
                break;
            case "MINE_SETTING":
            case "账户设置页":
                pageEntries = mineSettingPage;
                break;
            case "MINE_USER_INFO":
            case "用户信息页":
                pageEntries = mineUserInfoPage;
                break;
            case "MINE_MANAGE_ADDRESS":
            case "地址管理页":
                pageEntries = mineManageAddressPage;
                break;
            case "MINE_EDIT_ADDRESS":
            case "编辑地址页":
                pageEntries = mineEditAddressPage;
                break;
            case "MINE_CHANGE_PHONE":
            case "更改手机页":
                pageEntries = mineChangePhonePage;
                break;
            case "MINE_FEEDBACK":
            case "意见反馈":
                pageEntries = feedbackPage;
                break;
            case "MINE_WALLET":
            case "钱包页":
                pageEntries = mineWalletPage;
                break;
            case "MINE_WALLET_DETAIL":
            case "钱包明细页":
                pageEntries = mineWalletDetailPage;
                break;
            // Because this label sits here, the lookup returns mallEntrancePage, whose group is
            // model_mall, not the model_life row with the same key.
            case "shopping_entrance":
            case "商场首页":
                pageEntries = mallEntrancePage;
                break;
            case "shopping_scene":
            case "场景":
                pageEntries = mallScenePage;
                break;
            case "shopping_homegrown":
            case "国货":
                pageEntries = mallHomegrownPage;
                break;
            case "shopping_product":
            case "商品详情":
                pageEntries = productDetailPage;
                break;
            case "main_category_detail":
            case "首页分类详情页":
                pageEntries = mainCategoryDetailPage;
                break;
            // Reached only by the exact lowercase key or the title; no uppercase variant is
            // accepted.
            case "main_recommend":
            case "首页推荐":
                pageEntries = mainRecommendPage;
                break;
            case "shopping_score":
            case "兑换中心":
                pageEntries = scoreExchangePage;
                break;
        }
        // Still the empty array from the start of the method when no case assigned a row.
        return pageEntries;
    }

    /**
     * Turns an activity class name into a page title by substring tests. The first test that
     * matches wins, and an unmatched name comes back unchanged. The declared type is Object but
     * the value is always a String, so callers must cast or call toString. A null activityName
     * throws NullPointerException at the first contains call.
     */
    public static Object pageNameFromActivity(String activityName) {
        // contains rather than equals lets a package-qualified class name match on its simple-name
        // part.
        if (activityName.contains("WelcomeActivity")) {
            // "启动页" has no case in findPageEntries, so passing this result there yields the empty
            // array; the same holds for "用户中心" below.
            activityName = "启动页";
        } else if (activityName.contains("UserCenterActivity")) {
            activityName = "用户中心";
        } else if (activityName.contains("MallGlobalActivity")) {
            // This title and several later ones, such as those for FarmingActivity and
            // ChatActivity, are exact case labels in findPageEntries, so the result can be passed
            // straight to it.
            activityName = "全球直供列表页";
        } else if (activityName.contains("MallBrandHomeActivity")) {
            activityName = "品牌列表";
        } else if (activityName.contains("MallNew99ChargeActivity")) {
            activityName = "生活馆列表页";
        } else if (activityName.contains("FarmingActivity")) {
            activityName = "农副生鲜列表页";
        } else if (activityName.contains("MessageOrderListActivity")) {
            activityName = "订单状态列表页";
        } else if (activityName.contains("MessageLogisticsListActivity")) {
            activityName = "物流通知列表页";
        } else if (activityName.contains("ChatActivity")) {
            activityName = "客服聊天";
        } else if (activityName.contains("BargainActivity")) {
            // "钱包页" is a case in findPageEntries that returns mineWalletPage.
            activityName = "钱包页";
        } else if (activityName.contains("UserInfoActivity")) {
            activityName = "用户信息页";
        } else if (activityName.contains("MeAddressActivity")) {
            activityName = "我的地址页";
        } else if (activityName.contains("AddAddressActivity")) {
            activityName = "编辑地址页";
        } else if (activityName.contains("SubscribePeopleListActivity")) {
            activityName = "订购人认证信息列表页";
        } else if (activityName.contains("SubscribeDataActivity")) {
            activityName = "添加订购人信息页";
        } else if (activityName.contains("SettingActivity")) {
            activityName = "账户设置页";
        } else if (activityName.contains("ChangePhoneActivity")) {
            activityName = "更改手机页";
        } else if (activityName.contains("SuggestActivity")) {
            activityName = "意见反馈";
        } else if (activityName.contains("TopUpActivity")) {
            activityName = "充值中心";
        } else if (activityName.contains("BargainDetailActivity")) {
            // This branch still matches even though the BargainActivity test runs earlier, because
            // "BargainDetailActivity" does not contain the substring "BargainActivity".
            activityName = "钱包明细页";
        } else if (activityName.contains("TalentActivity")) {
            activityName = "测评分类列表";
        } else if (activityName.contains("NewMeasurementVideoDetailActivity")) {
            activityName = "视频播放列表页";
        } else if (activityName.contains("ShoppingCartActivity")) {
            activityName = "购物车列表";
        } else if (activityName.contains("SaleLogisticsDetailActivity")) {
            // The SaleLogisticsDetailActivity test must stay ahead of the LogisticsDetailActivity
            // test. "SaleLogisticsDetailActivity" contains "LogisticsDetailActivity", so swapping
            // the two would label sale-logistics pages with "物流详情".
            activityName = "物流状态页";
        } else if (activityName.contains("AfterSaleDetailActivity")) {
            activityName = "售后详情页";
        } else if (activityName.contains("AfterSaleOrderActivity")) {
            activityName = "售后列表页";
        } else if (activityName.contains("LogisticsDetailActivity")) {
            // Reached only for names containing LogisticsDetailActivity without the Sale prefix,
            // since that case was taken above.
            activityName = "物流详情";
        } else if (activityName.contains("OrderDetailActivity")) {
            activityName = "订单详情";
        } else if (activityName.contains("MeOrderActivity")) {
            activityName = "订单列表详情";
        } else if (activityName.contains("AfterSaleApplyActivity")) {
            // "退换申请录入页" is a case in findPageEntries that returns mineSalesReturnInputPage.
            activityName = "退换申请录入页";
        } else if (activityName.contains("PayDetailActivity")) {
            // "订单支付页" is a case in findPageEntries that returns generalOrderDetailPage.
            activityName = "订单支付页";
        } else if (activityName.contains("PlayCompleteActivity")) {
            activityName = "订单支付成功页";
        }
        // Holds the replacement title when a branch matched, otherwise the caller's original
        // argument; for non-null input the result is never null.
        return activityName;
    }
}
