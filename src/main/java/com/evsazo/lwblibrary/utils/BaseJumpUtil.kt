/*
 * Turns taps, banner beans and link strings into screen changes, mostly by building ARouter
 * postcards with extras. Bean click handlers pass a fast-click gate, send the user to login when
 * isLogin is 2 and the cached token is empty, and then flatten the bean into openUrl(type, ...).
 * That method sends type 1 to the web view, 2 to startShopDetail and 3 to the string openUrl. The
 * string openUrl opens known routes itself, posts EventBus events for three paths, opens web links
 * or mini programs, and passes other in-app paths to navigation, where query parameters become
 * extras. The object keeps no state; every call builds its own postcard.
 */
package com.evsazo.lwblibrary.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.evsazo.lwblibrary.ResourceIds
import com.evsazo.lwblibrary.app.UrlConfig
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.BaseDataBindingActivity
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageRelationResponseBean
import com.evsazo.lwblibrary.bean.banner.CommonBannerBean
import com.evsazo.lwblibrary.bean.banner.ProductImgListBean
import com.evsazo.lwblibrary.bean.product.MallGoodsBean
import com.evsazo.lwblibrary.bean.event.GoToVideoEvent
import com.evsazo.lwblibrary.bean.event.GuessYouLike
import com.evsazo.lwblibrary.bean.event.PublishVideo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.utils.system.SysUtil
import com.qiyukf.unicorn.api.ProductDetail
import com.alibaba.fastjson.JSONObject
import app.api.ApiEndpoints
import app.http.HttpClient
import app.http.SimpleRequest
import app.network.ShareUtil
import qmyx.consult.ConsultHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.launcher.ARouter
import java.net.URLEncoder

/**
 * 界面跳转
 */
object BaseJumpUtil {
    fun login(context: Context?) {
        login(context, false)
    }

    /**
     * Opens the phone login dialog route with the shared enter and exit animations. When
     * SysUtil.getActivity yields an Activity, the route starts from it with request code 1, so
     * that Activity receives the result through onActivityResult; otherwise it starts without a
     * calling screen.
     */
    fun login(context: Context?, telLogin: Boolean, isFromMainOnCreate: Boolean = false) {
        val card = ARouter.getInstance()
            .build("/memberCenter/loginDialogPhone/Activity")
        card.withTransition(ResourceIds.AnimIds.enterAnim, ResourceIds.AnimIds.exitAnim)
        val activity = SysUtil.getActivity(context)
        if (activity != null) card.navigation(activity, 1)
        else card.navigation()
    }

    /** Sends the user to sign in; the same as login. */
    fun startLogin(context: Context?) {
        login(context)
    }

    /**
     * Opens a product's detail page (the drawer version over a video when isDrawer is set). The
     * extras are those that the detail screens read.
     */
    @JvmOverloads
    fun startShopDetail(
        activity: Activity?,
        view: View?,
        waterfallTemplateType: String?,
        type: String?,
        productId: String?,
        thumb: String?,
        shelvesId: String?,
        subjectId: Int?,
        plateId: Int?,
        fromVideoId: String?,
        isDrawer: Boolean = false,
        isInvite: String? = null,
        uniqueId: String? = null,
        sourceTag: String? = null,
        hotCount: String? = null,
        fromLiveId: String? = null,
        fromSubjectId: String? = null
    ) {
        // A null or empty productId ends the call before anything is logged or opened, so every
        // overload below that passes an empty id opens nothing.
        if (productId.isNullOrEmpty()) return
        // The fast-click gate applies only when both view and activity are given, and the call
        // goes on only when BtnClickUtil.isFastClick returns true; overloads that pass null for
        // either skip the gate.
        if (view != null && activity != null && !BtnClickUtil.isFastClick(activity, view)) return
        // waterfallTemplateType and sourceTag reach only this log line; neither is put on the
        // route.
        LogUtil.d("startShopDetail", "productId=$productId template=$waterfallTemplateType source=$sourceTag")
        // Every extra is always written, with null strings turned into "" and null Ints into 0, so
        // the detail screen never sees a missing key; for example subjectId null and plateId 5
        // arrive as 0 and 5.
        val card = ARouter.getInstance()
            .build(if (isDrawer) "/qmyx/productDetail/drawerActivity" else "/qmyx/productDetail/activity")
            .withString("id", productId)
            .withString("shelvesId", shelvesId ?: "")
            .withString("type", type ?: "")
            .withString("thumb", thumb ?: "")
            .withString("fromVideoId", fromVideoId ?: "")
            .withInt("subjectId", subjectId ?: 0)
            .withInt("plateId", plateId ?: 0)
            .withString("isInvite", isInvite ?: "")
            .withString("uniqueId", uniqueId ?: "")
            .withString("hotCount", hotCount ?: "")
            .withString("fromLiveId", fromLiveId ?: "")
            .withString("fromSubjectId", fromSubjectId ?: "")
        // Without a calling Activity the route starts from the router's own context.
        if (activity != null) card.navigation(activity) else card.navigation()
    }

    /**
     * Opens the order confirmation (/qmyx/order/pay/dialogActivity) for one product, its arguments in the order
     * of that screen's extras. isMemberPrice and isZeroGoods arrive as numbers or text and go on as text;
     * isNewProductExpired goes on only as a Boolean and minimumSaleNum only as an Int.
     */
    fun placeOrder(
        id: String?,
        shelvesId: String?,
        subjectId: String? = null,
        uniqueId: String? = null,
        fromVideoId: String? = null,
        fromLiveId: String? = null,
        isMemberPrice: Any? = null,
        isNewProductExpired: Any? = null,
        isZeroGoods: Any? = null,
        minimumSaleNum: Any? = null,
        from: String? = null,
        justPay: String? = null,
        createOrderOnFinish: String? = null,
        payZero: String? = null,
        fromSubjectId: String? = null
    ) {
        // Unlike startShopDetail, null strings go on the route as null rather than "".
        // isMemberPrice 1 and isZeroGoods "0" both arrive as the strings "1" and "0".
        val card = ARouter.getInstance().build("/qmyx/order/pay/dialogActivity")
            .withString("id", id)
            .withString("shelvesId", shelvesId)
            .withString("subjectId", subjectId)
            .withString("uniqueId", uniqueId)
            .withString("fromVideoId", fromVideoId)
            .withString("fromLiveId", fromLiveId)
            .withString("isMemberPrice", isMemberPrice?.toString())
            .withString("isZeroGoods", isZeroGoods?.toString())
            .withString("from", from)
            .withString("justPay", justPay)
            .withString("createOrderOnFinish", createOrderOnFinish)
            .withString("payZero", payZero)
            .withString("fromSubjectId", fromSubjectId)
        // Only a real Boolean is kept: a String "true" or a number passed here adds no
        // isNewProductExpired extra at all.
        if (isNewProductExpired is Boolean) card.withBoolean("isNewProductExpired", isNewProductExpired)
        // Likewise only an Int is kept, so 2L or "2" leaves minimumSaleNum off the route.
        if (minimumSaleNum is Int) card.withInt("minimumSaleNum", minimumSaleNum)
        card.navigation()
    }

    /** Opens a product's detail page from a goods bean of a list. */
    @JvmOverloads
    fun startShopDetail(activity: Activity?, view: View?, bean: MallGoodsBean?, uniqueId: String? = null) {
        // A null bean opens nothing. productId goes through toString, so a numeric id such as 1024
        // becomes "1024"; fromVideoId is always "" here.
        if (bean == null) return
        startShopDetail(
            activity, view, bean.waterfallTemplateType, bean.activityType, bean.productId?.toString(),
            bean.productImg, bean.shelvesId, bean.subjectId, bean.plateId, "", uniqueId = uniqueId
        )
    }

    /** Opens a product's detail page without a calling screen. */
    fun startShopDetail(
        waterfallTemplateType: String?, type: String?, productId: String?, thumb: String?,
        shelvesId: String?, subjectId: Int?, plateId: Int?
    ) {
        // Passes null for both activity and view, so there is no fast-click gate and the route
        // starts without a calling Activity.
        startShopDetail(null, null, waterfallTemplateType, type, productId, thumb, shelvesId, subjectId, plateId, "")
    }

    /** Opens a product's detail page from a web page, with its invite and subject marks. */
    fun startShopDetail(
        type: String?, productId: String?, thumb: String?, shelvesId: String?, subjectId: Int,
        plateId: Int, isInvite: String?, fromSubjectId: String?
    ) {
        // waterfallTemplateType is null and fromVideoId is "" here; as in the overload above, no
        // fast-click gate applies.
        startShopDetail(
            null, null, null, type, productId, thumb, shelvesId, subjectId, plateId, "",
            isInvite = isInvite, fromSubjectId = fromSubjectId
        )
    }

    /** Opens a product's detail page from a video; isDrawer opens it as the drawer over the video. */
    fun startShopDetail(view: View?, productId: String?, shelvesId: String?, thumb: String?, fromVideoId: String?, isDrawer: Boolean) {
        // The Activity is looked up from the view's context, so the fast-click gate runs only when
        // that lookup gives one and the view is not null; type is sent as "" and subjectId and
        // plateId as 0.
        startShopDetail(
            SysUtil.getActivity(view?.context), view, null, "", productId, thumb, shelvesId, null, null,
            fromVideoId, isDrawer
        )
    }

    /** Opens a review: a video one in the video player, any other in the picture detail. */
    fun startMeasure(activity: Activity?, dynamicType: String?, id: String?, from: String?) {
        // String?.equals is null-safe: a null dynamicType is not "video" and falls to the picture
        // route, while "VIDEO" or "Video" match because case is ignored. Only the video route gets
        // the from extra.
        val card = if (dynamicType.equals("video", ignoreCase = true)) {
            ARouter.getInstance().build("/qmyx/measurement/video/Activity").withString("from", from ?: "")
        } else {
            ARouter.getInstance().build("/qmyx/measurement/img/Activity")
        }
        // id is set after the branch so both routes receive it, as "" when null.
        card.withString("id", id ?: "")
        if (activity != null) card.navigation(activity) else card.navigation()
    }

    /** Opens a user's home page. */
    fun startUserDetail(context: Context?, view: View?, userId: Any?) {
        // The fast-click gate runs only when both context and view are given. userId may be of any
        // type and is sent as its text, for example 123L as "123", or "" when null.
        if (context != null && view != null && !BtnClickUtil.isFastClick(context, view)) return
        ARouter.getInstance().build("/qmyx/main/user/userHome")
            .withString("userId", userId?.toString() ?: "")
            .navigation(context)
    }

    /** Opens the points centre page. */
    fun startIntegralCenter(activity: Activity?) {
        // The points centre is a web page: the H5 hash-pages base from UrlConfig plus
        // integralCenter/index, opened in the web view route with an empty title.
        ARouter.getInstance().build("/qmyx/webview/activity")
            .withString("url", UrlConfig.getH5HashPagesUrl() + "integralCenter/index")
            .withString("title", "")
            .navigation(activity)
    }

    /** Opens the subsidy (BuTie) screen. */
    fun startBuTie(activity: Activity?) {
        ARouter.getInstance().build("/qmyx/butie/anim/activity").navigation(activity)
    }

    /**
     * 跳转
     * @param url 路径
     */
    fun navigation(context: Context?, url: String?) {
        LogUtil.getInstance().d("navigation", "==else:${url}")

        // change starts as the given url and is rewritten only for web view links that carry a
        // url= parameter.
        var change = url
        if (change != null && change.startsWith("/qmyx/webview/activity") &&
            change.contains("url=")
        ) {
            try {
                val position = change.indexOf("url=")
                // position + 4 steps past the four characters of url=, so head keeps the marker
                // and link holds only its value.
                val head = change.substring(0, position + 4)
                val link = change.substring(position + 4)
                change = head + URLEncoder.encode(link, "UTF-8")
            } catch (e: java.lang.Exception) {
                // On an encoding failure, change stays the raw url and routing goes on with it.
                e.printStackTrace()
            }
        }
        try {
            // The route path is the URI path without its query, so /a/b?userId=7 routes to /a/b.
            val parse = Uri.parse(change)
            val path = parse.path
            val card = ARouter.getInstance().build(path)
            // The main screen route gets SINGLE_TOP, so an instance already on top is reused, and
            // NEW_TASK, which lets it start from a context that is not an Activity.
            if (path == "/qmyx/main/activity") {
                card.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val queryParameterNames = parse.queryParameterNames
            // Each query value becomes an extra under the same key after trimming; missing or
            // empty values are skipped.
            if (!queryParameterNames.isNullOrEmpty()) {
                for (key in queryParameterNames) {
                    val value = parse.getQueryParameter(key)
                    LogUtil.getInstance().d("navigation", "$key = $value")
                    if (!value.isNullOrEmpty()) {
                        var result: Any = value.trim()
                        // Exactly "true" or "false" after trimming become Boolean extras, and any
                        // other text stays a String. For example ?show=true&index=2 gives
                        // withBoolean("show", true) and withString("index", "2"), while "True"
                        // stays text.
                        if (result == "true") result = true
                        else if (result == "false") result = false
                        if (result is Boolean) card.withBoolean(key, result)
                        else card.withString(key, result.toString())
                    }
                }
            }
            // From an Activity the route starts with request code 1, otherwise with no calling
            // screen.
            if (context is Activity) card.navigation(context, 1)
            else card.navigation()
        } catch (e: java.lang.Exception) {
            // If parsing or routing by the path throws, the whole string, possibly encoded and
            // query included, is handed to the router as the path; a second failure is only
            // printed.
            e.printStackTrace()
            try {
                if (context is Activity) ARouter.getInstance().build(change).navigation(context, 1)
                else ARouter.getInstance().build(change).navigation()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 微信登录 全屏
     */
    fun weChatLoginFullScreen(context: Context?, isFromMainOnCreate: Boolean = false) {
        // Opens the full-screen WeChat login with the same animations and request-code rule as
        // login.
        val card = ARouter.getInstance().build("/memberCenter/loginWechat/fullScreen/Activity")
        card.withTransition(ResourceIds.AnimIds.enterAnim, ResourceIds.AnimIds.exitAnim)
        // The flag travels as the text "1" or "0", not as a Boolean.
        card.withString("isFromMainOnCreate", if (isFromMainOnCreate) "1" else "0")
        val activity = SysUtil.getActivity(context)
        if (activity != null) card.navigation(activity, 1)
        else card.navigation()
    }

    /**
     * 仅仅微信登录
     */
    fun onlyWeChatLogin(context: Context?) {
        weChatLoginFullScreen(context, false)
    }

    /**
     * Dispatches a click target by type: 1 opens html in the web view, 2 opens the product detail,
     * and 3 routes url through the string openUrl. A null type or any other number does nothing.
     */
    fun openUrl(context: Context?, type: Int?, html: String?, productId: String?, shelvesId:String?,url: String?) {
        LogUtil.getInstance()
            .d("==context:${context}  type:${type} html:${html} productId:${productId} url:${url}")
        if (type == null) {
            return
        }
        when (type) {
            1 -> {
                //跳h5
                if (html != null && html != "" && html.contains(".")) {
                    // Only html that is non-empty and contains a dot is opened. context must be an
                    // Activity or null here because it is cast, and the web view starts with
                    // request code 1.
                    ARouter.getInstance()
                        .build("/qmyx/webview/activity")
                        .withString("url", html)
                        .withString("title", "")
                        .navigation(context as Activity?, 1)
                }
            }
            2 -> {
                //跳商品
                if (productId == null || productId == "") return
                LogUtil.getInstance().d("==context:${context} productId:${productId} ")
                // Goes through the seven-argument startShopDetail, so there is no fast-click gate
                // and no calling screen; type and thumb are "", and subjectId and plateId become
                // 0.
                startShopDetail(null,"",productId,"",shelvesId?:"",null,null)
            }
            3 -> {
                //跳APP
                if (TextUtils.isEmpty(url)) {
                    return
                }
                // context must not be null for type 3, as it is asserted non-null; an empty or
                // null url has already returned above.
                openUrl(context!!, url)
            }
        }
    }

    /**
     * 打开连接-
     */
    fun openUrl(context: Context, url: String?) {
        // url must not be null, as it is asserted. In-app paths starting with /qmyx or
        // /memberCenter are matched by substring in the order below, and the first match returns.
        // Other strings that contain both http and a dot open in the web view from context cast to
        // Activity, with request code 1. Strings starting with /package or /page launch a mini
        // program through ShareUtil, and anything else does nothing.
        if (url!!.startsWith("/qmyx") || url.startsWith("/memberCenter")) {
            LogUtil.getInstance()
                .d("==openUrl url:${url} ${url.contains("/qmyx/main/air/Activity")}")
            // sceneId is passed under the key id and is null when the link lacks it.
            if (url.contains("/qmyx/main/scenario/Activity")) {
                //跳转到场景专题
                val uri = Uri.parse(url)
                var sceneId = uri.getQueryParameter("sceneId") //获取跳转场景id
                ARouter.getInstance()
                    .build("/qmyx/main/scenario/Activity")
                    .withString("id", sceneId)
                    .navigation()
                return
            }
            // A missing subjectId is sent as "" so the screen always receives the key.
            if (url.contains("/qmyx/main/envelopeList/Activity")) {
                val uri = Uri.parse(url)
                val subjectId = uri.getQueryParameter("subjectId")
                if (subjectId != null) {
                    ARouter.getInstance()
                        .build("/qmyx/main/envelopeList/Activity")
                        .withString("subjectId", subjectId)
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/qmyx/main/envelopeList/Activity")
                        .withString("subjectId", "")
                        .navigation()
                }
                return
            }
            // hotStyleList here and exclusive below build the same three extras; a missing
            // productId or shelvesId also becomes "".
            if (url.contains("/qmyx/main/hotStyleList/Activity")) {
                val uri = Uri.parse(url)
                val subjectId = uri.getQueryParameter("subjectId")
                val productId = uri.getQueryParameter("productId") ?: ""
                val shelvesId = uri.getQueryParameter("shelvesId") ?: ""
                if (subjectId != null) {
                    ARouter.getInstance()
                        .build("/qmyx/main/hotStyleList/Activity")
                        .withString("subjectId", subjectId)
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId)
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/qmyx/main/hotStyleList/Activity")
                        .withString("subjectId", "")
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId)
                        .navigation()
                }
                return
            }
            if (url.contains("/qmyx/main/exclusive/Activity")) {
                val uri = Uri.parse(url)
                val subjectId = uri.getQueryParameter("subjectId")
                val productId = uri.getQueryParameter("productId") ?: ""
                val shelvesId = uri.getQueryParameter("shelvesId") ?: ""
                if (subjectId != null) {
                    ARouter.getInstance()
                        .build("/qmyx/main/exclusive/Activity")
                        .withString("subjectId", subjectId)
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId)
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/qmyx/main/exclusive/Activity")
                        .withString("subjectId", "")
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId)
                        .navigation()
                }
                return
            }
            if (url.contains("/qmyx/main/air/Activity")) {
                //跳转到air专题
                val uri = Uri.parse(url)
                // The air topic id comes from the goodsId parameter but goes on as id.
                var airId = uri.getQueryParameter("goodsId") //获取air专题id
                LogUtil.d("==air id:${airId}")
                ARouter.getInstance()
                    .build("/qmyx/main/air/Activity")
                    .withString("id", airId)
                    .navigation()
                return
            }
            if (url.contains("/qmyx/main/activity")) {
                //跳转到底部导航
                val url1 = Uri.parse(url)
                var tabIndex = 0
                if (url1.getQueryParameter("index") != null) {
                    // index must be numeric when present: ?index=2 gives tab 2, while ?index=abc
                    // makes toInt throw NumberFormatException, which nothing here catches. Without
                    // index the tab is 0, and an empty or missing tabName is sent as "".
                    tabIndex = url1.getQueryParameter("index")!!.toInt()
                }
                var tabName = ""
                if (url1.getQueryParameter("tabName")?.isNotEmpty() == true) {
                    tabName = url1.getQueryParameter("tabName")!!
                }
                // Unlike navigation, index goes on as an Int and from is fixed at 1.
                ARouter.getInstance().build("/qmyx/main/activity")
                    .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withInt("index", tabIndex)
                    .withString("tabName", tabName)
                    .withInt("from", 1)
                    .navigation()
                if (context is Activity) {
                    // After the jump, the calling Activity is finished unless its toString
                    // contains the MainActivity class name, which the default Object.toString
                    // gives as ClassName@hash; a non-Activity context is left alone.
                    if (!context.toString().contains("com.evsazo.bcfa.MainActivity"))
                        context.finish()
                }
                return
            }
            // These three links open nothing here; each posts a new event on the default EventBus
            // and leaves the reaction to its subscribers.
            if (url.contains("/qmyx/video/publish")) {
                EventBus.getDefault().post(PublishVideo())
                return
            }
            if (url.contains("/qmyx/video/player/Activity")) {
                EventBus.getDefault().post(GoToVideoEvent())
                return
            }
            if (url.contains("/qmyx/guess/you/like")) {
                EventBus.getDefault().post(GuessYouLike())
                return
            }
            // Any other in-app path, including every /memberCenter one, goes to navigation for
            // generic query-to-extras routing.
            navigation(context, url)
        } else if (url.contains("http") && url.contains(".")) {
            //h5连接
            ARouter.getInstance()
                .build("/qmyx/webview/activity")
                .withString("url", url)
                .withString("title", "")
                .navigation(context as Activity, 1)
        } else if (url.startsWith("/package") || url.startsWith("/page")) {
            //下级页面链接    跳小程序
            ShareUtil.launchMiniProgram(context as Activity, url)
        }
    }

    /**
     * 请求商品详情的模板类型
     */
    private fun goDetailInfo(
        context: Activity,
        productId: String,
        callback: ((moduleType: Int) -> Unit)? = null
    ) {
        //请求商品详情
        MainScope().launch {
            // Asks the server for a product's detail and reports its template moduleType to
            // callback, inside a new MainScope coroutine. The loading dialog is shown only for
            // BaseActivity or BaseDataBindingActivity hosts, and it is cleared after the callback
            // on both the success and failure paths.
            if (context is BaseActivity) {
                context.showDialog()
            } else if (context is BaseDataBindingActivity<*>) {
                context.showDialog()
            }
            val param = SimpleRequest()
            try {
                param.put("productId", productId)
                val res = HttpClient.getInstance(context).request(
                    ApiEndpoints.BCFA_MALL_PRODUCT_DETAIL,
                    param,
                    JSONObject::class.java
                )
                // moduleType is read from data.productTemplateStyleResponse.moduleType; a null
                // response or a missing object throws and lands in the catch.
                val moduleType = res!!.getJSONObject("data")!!.getJSONObject("productTemplateStyleResponse")
                    .getInteger("moduleType")
                callback?.invoke(moduleType)
                LogUtil.d("==openUrl moduleType:${moduleType}")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Any failure, network or parsing, is reported as moduleType -1.
                callback?.invoke(-1)
            }
            if (context is BaseActivity) {
                context.cleanDialog()
            } else if (context is BaseDataBindingActivity<*>) {
                context.cleanDialog()
            }
        }
    }

    /**
     * 客服跳转
     */
    fun goServiceView(activity: Context, view: View?) {
        // Continues only when BtnClickUtil.isFastClick returns true. The consult then opens with
        // the chat page under UrlConfig's H5 base, entered with enterType=1.
        if (!BtnClickUtil.isFastClick(activity, view)) return
        //商品请求地址
        val goodsUrl = UrlConfig.H5HashPagesUrl + "chat/chat?enterType=1"

        // The product card carries a fixed general-service title, and its other fields are empty.
        val cardInfo: ProductDetail = ProductDetail.Builder()
            .setTitle("通用服务")
            .setPicture("")
            .setNote("")
            .setDesc("")
            .setGoodsId("商品ID：")
            .setTags(null)
            .build()

        // The goods JSON holds the four labelled keys, each with an empty value.
        val goodsJSONObject = JSONObject().apply {
            put("商品名称", "")
            put("商品ID", "")
            put("商品标价1", "")
            put("商品标价2", "")
        }
        ConsultHelper.openProductConsult(
            activity,
            cardInfo,
            goodsJSONObject,
            goodsUrl
        )
    }

    /**
     * 打开搜索页面
     */
    fun openSearch(activity: Activity, key: String, flag: Int) {
        // Starts the search route without a calling Activity, passing key and flag as extras.
        ARouter.getInstance()
            .build("/qmyx/search/key")
            .withString("key", key)
            .withInt("flag", flag)
            .navigation()
    }

    fun openButtonUrl(mActivity: Activity, v: View, videoButtonRes: JSONObject) {
        // getIntValue gives 0 for a missing key, so only an explicit isLogin of 2 demands a login;
        // then an empty cached token sends the user to startLogin and nothing else opens.
        if (videoButtonRes.getIntValue("isLogin") == 2) {
            val token = UserInfoCache.getToken(mActivity)
            if (token == "") {
                startLogin(mActivity)
                return
            }
        }
        // Types mirror openUrl(type, ...): 1 and 3 both go through the string openUrl, with
        // htmlPath or androidPath, and a null path returns silently; any other type does nothing.
        when (videoButtonRes.getIntValue("type")) {
            1 -> {
                //跳h5
                openUrl(
                    mActivity, videoButtonRes.getString("htmlPath") ?: return
                )
            }
            2 -> {
                //跳商品
                val productId = videoButtonRes.getString("productId")
                // Both mActivity and v are given, so the fast-click gate in startShopDetail
                // applies; a null or empty productId opens nothing.
                startShopDetail(
                    mActivity,
                    v, null, "", productId, "", "", null, null, ""
                )
            }
            3 -> {
                //跳APP
                openUrl(
                    mActivity, videoButtonRes.getString("androidPath") ?: return
                )
            }
        }
    }


    /**
     * 点击跳转
     */
    fun openUrl(context: Context, view: View, responseBean: AdvertHomePageRelationResponseBean?) {
        // The fast-click gate runs before the bean is checked, so a null bean throws at the
        // non-null assertion rather than returning.
        if (!BtnClickUtil.isFastClick(context, view)) return
        if (responseBean!!.type == null) return
        // isLogin 2 with an empty cached token sends the user to login and stops; any other
        // isLogin goes straight on.
        if (responseBean.isLogin != null && responseBean.isLogin == 2) {
            val token = UserInfoCache.getToken(context)
            if (token == "") {
                login(context)
                return
            }
        }
        // Null fields are flattened to "" before dispatch, and openUrl(type, ...) treats "" as
        // absent: type 1 needs html with a dot, 2 a non-empty productId, and 3 a non-empty
        // androidPath.
        val html = responseBean.htmlPath ?: ""
        val productId = responseBean.productId ?: ""
        val shelvesId = responseBean.shelvesId ?: ""
        val androidPath = responseBean.androidPath ?: ""
        openUrl(context, responseBean.type, html, productId, shelvesId,androidPath)
    }

    /**
     * 点击跳转
     */
    fun openUrl(context: Context, view: View, responseBean: AdvertHomePageImageBean?) {
        // Same gate, login check and flattening as the AdvertHomePageRelationResponseBean
        // overload.
        if (!BtnClickUtil.isFastClick(context, view)) return
        if (responseBean!!.type == null) return
        if (responseBean.isLogin != null && responseBean.isLogin == 2) {
            val token = UserInfoCache.getToken(context)
            if (token == "") {
                login(context)
                return
            }
        }
        val html = responseBean.htmlPath ?: ""
        val productId = responseBean.productId ?: ""
        val shelvesId = responseBean.shelvesId ?: ""
        val androidPath = responseBean.androidPath ?: ""
        openUrl(context, responseBean.type, html, productId, shelvesId,androidPath)
    }

    /**
     * 点击跳转
     */
    fun openUrl(context: Context, view: View, elevenResponseBean1: ProductImgListBean?) {
        // Same gate and login check as above, but the fields pass to openUrl(type, ...) as they
        // are. openUrl(type, ...) treats a null html, productId or androidPath the same as an
        // empty one.
        if (!BtnClickUtil.isFastClick(context, view)) return
        if (elevenResponseBean1!!.type == null) return
        LogUtil.getInstance().d("==openUrl isLogin:${elevenResponseBean1.isLogin}")
        if (elevenResponseBean1.isLogin != null && elevenResponseBean1.isLogin == 2) {
            val token = UserInfoCache.getToken(context)
            if (token == "") {
                login(context)
                return
            }
        }
        LogUtil.getInstance().d("==openUrl:${elevenResponseBean1.productInfo}")
        openUrl(
            context, elevenResponseBean1.type,
            elevenResponseBean1.htmlPath, elevenResponseBean1.productId, elevenResponseBean1.shelvesId,elevenResponseBean1.androidPath
        )
    }

    /**
     * 点击跳转
     */
    fun openUrl(context: Context, view: View, backImgVosBean: CommonBannerBean?) {
        // Unlike the other bean overloads, a null bean returns quietly before the fast-click gate.
        if (backImgVosBean == null) return
        if (!BtnClickUtil.isFastClick(context, view)) return
        // Nothing happens unless both isLogin and type are set, so a banner with a type but no
        // isLogin is ignored.
        if (backImgVosBean.isLogin != null && backImgVosBean.type != null) {
            if (backImgVosBean.isLogin != null && backImgVosBean.isLogin == 2) {
                val token = UserInfoCache.getToken(context)
                if (token == "") {
                    login(context)
                    return
                }
            }
            openUrl(
                context, backImgVosBean.type, backImgVosBean.htmlPath,
                backImgVosBean.productId,
                backImgVosBean.shelvesId,backImgVosBean.androidPath
            )
        }
    }


}
