/*
 * Hosts H5 pages inside a WVJBWebView and bridges them to native app features. The constructor
 * adds a thin progress bar and registers seven bridge handlers; handleOpenPage parses a JSON
 * payload and routes to native screens through ARouter, EventBus posts, share helpers or
 * BaseJumpUtil. initWebView must then be called to install the chrome and web clients and
 * configure WebSettings, because the web client's onPageFinished uses the webSettings field that
 * only initWebView assigns. Clients report progress to the bar, hand file choosing to the dialog,
 * forward page events to a PageListener and inject an image-click script on each finished page.
 * Scrolling is gated by scrollEnabled, and onScrollChanged keeps the bar pinned to the visible
 * top.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.bean.event.AddCartDialogEvent;
import com.evsazo.lwblibrary.bean.event.GoToVideoEvent;
import com.evsazo.lwblibrary.bean.event.GuessYouLike;
import com.evsazo.lwblibrary.bean.event.MainTabSwitch;
import com.evsazo.lwblibrary.bean.event.PublishVideo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;
import com.evsazo.lwblibrary.utils.system.PrivateUtils;
import com.kwai.monitor.log.TurboAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.analytics.StatisticsUtil;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import qmyx.lifecycle.LifecycleManager;
import app.log.core.AddCartHelper;
import app.result.ApiResult;
import com.alibaba.android.arouter.launcher.ARouter;
import app.network.ShareUtil;
import app.scroll.hook.EventUploader;
import qmyx.webview.CustomWebViewClient;
import qmyx.webview.WebViewCallback;
import qmyx.webview.WebViewSettings;

public class CustomWebView extends WVJBWebView {
    /**
     * Callbacks forwarded from the default WebViewClient built in initWebView; they are only
     * called while pageListener is non-null.
     */
    public interface PageListener {
        void onResourceLoaded(String url);
        void onPageFinished(WebView view, String url);
        void onPageStarted(WebView view, String url);
    }

    /**
     * Receives the vertical scroll offset each time onOverScrolled fires.
     */
    public interface OverScrollListener {
        void onOverScrolled(int y);
    }

    private static final String[] chooserItems = {"拍照", "相簿"};
    /**
     * Horizontal bar added as a child view at (0,0), 5 px high; onProgressChanged drives it and
     * onScrollChanged moves it with the scroll offset.
     */
    private ProgressBar progressBar;

    public PageListener pageListener;

    /**
     * Assigned only in initWebView; onPageFinished reads it to unblock network images.
     */
    private WebSettings webSettings;
    private Dialog dialog;
    private Context context;

    /**
     * Read once in the constructor to decide whether the progress bar is added as a child view.
     */
    private boolean progressVisible = true;
    /**
     * When true before initWebView, network images stay blocked until each page finishes loading;
     * setNetworkImage must therefore be called before initWebView for the blocking to apply.
     */
    public boolean networkImage = false;
    private long lastClickTime = 0;
    /**
     * Passed unchanged to startShopDetail when the page opens a product detail.
     */
    private String fromSubject = "";
    /**
     * Reported to the page as appH5Version by getAppInfo.
     */
    private int h5Version = 1;
    private OverScrollListener overScrollListener;

    /**
     * Binds each bridge name the page can call to its handler; the constructor runs this once,
     * after context is set, so handlers that read context find it populated.
     */
    private void initJsHandlers() {
        registerJsHandler("getAppInfo", (data, callback) -> handleAppInfo(data, callback));
        registerJsHandler("statisticsData", (data, callback) -> handleStatisticsData(data, callback));
        registerJsHandler("getUserToken", (data, callback) -> handleGetUserToken(data, callback));
        registerJsHandler("wxShare", (data, callback) -> handleWxShare(data, callback));
        registerJsHandler("addCart", (data, callback) -> handleAddCart(data, callback));
        registerJsHandler("track", (data, callback) -> handleTrack(data, callback));
        registerJsHandler("openPage", (data, callback) -> handleOpenPage(data, callback));
    }

    /**
     * Runs script in the page that collects src and alt of every .lazy-loading element, then gives
     * each one a click handler calling the bridge handler openPhotos with the clicked src, the
     * full image list and hasLink, which is the string "true" when the image's parent is an anchor
     * tag and "false" otherwise.
     */
    private void injectLazyImageScript(WebView view) {
        view.loadUrl("javascript:var objs=document.querySelectorAll('.lazy-loading');"
                + "var img=new Array();" // 多张图片组成的数组
                + "for(var i=0;i<objs.length;i++){var obj={};obj.src=objs[i].src;obj.alt=objs[i].alt;img.push(obj)}" // 遍历多张图片
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){"
                + "console.log(img);" // 输出日志
                + "var obj=img[0];"
                + "var src=this.src;" // 获取img标签中的src地址，而不使用a标签里的地址
                // 判断是否为图片还是链接
                + "var link=(this.parentElement.tagName=='A').toString();"
                + "setupWebViewJavascriptBridge(function(bridge){"
                + "bridge.callHandler('openPhotos',"
                + "{'image':src,'images':img,'hasLink':link,},"
                + "function responseCallback(responseData){"
                + "console.log(responseData)"
                + "})})"
                + "}}");
    }

    // getAppInfo
    private void handleAppInfo(Object data, ResponseCallback callback) throws JSONException {
        // Builds the device and app description the page asks for and returns it in one callback;
        // the payload sent by the page is not read.
        JSONObject responseObject = new JSONObject();
        responseObject.put("os", "android");
        responseObject.put("statusHeight", ScreenUtil.getStatusBarHeight(context));
        responseObject.put("appVersionCode", BaseApplication.getInstance().getVersionCode());
        responseObject.put("appVersionName", BaseApplication.getInstance().getVersionName());
        responseObject.put("appH5Version", h5Version);
        responseObject.put("uuid", TCSystemUtil.getUUId(context));
        responseObject.put("channel", TCSystemUtil.getChannel(context));
        // On Android 10 and later, when BaseApplication reports support, the OAID is sent instead
        // of the IMEI, so the response carries exactly one of the two keys.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BaseApplication.isSupported) {
            responseObject.put("oaid", BaseApplication.oaId);
        } else {
            responseObject.put("imei", TCSystemUtil.getIMEI(context));
        }
        responseObject.put("phoneHeight", ScreenUtil.getScreenHeight(context));
        callback.onResult(responseObject);
    }

    // statisticsData
    private void handleStatisticsData(Object data, ResponseCallback callback) throws JSONException {
        // Null or an empty string payload is ignored; otherwise the payload must be JSON holding
        // module, pageCode, type and a nested data object.
        if (data != null && !data.equals("")) {
            JSONObject json = JSON.parseObject(data.toString());
            String moduleName = json.getString("module");
            String pageCode = json.getString("pageCode");
            String reportType = json.getString("type");
            JSONObject dataObj = json.getJSONObject("data");
            // The cast requires the view to have been created with an Activity context.
            StatisticsUtil.sendPageEventWithType((Activity) context, reportType, moduleName, pageCode, dataObj);
        }
    }

    // getUserToken
    private void handleGetUserToken(Object data, ResponseCallback callback) throws JSONException {
        LogUtil.Companion.getInstance().d("==getUserToken data:" + data);
        // Returns the literal "{}" when no token is stored or when the currently loaded URL is not
        // an H5 host per UrlConfig, so only pages from those hosts receive the user info string.
        if (UserInfoCache.getToken(context).equals("") || !UrlConfig.isH5Host(getUrl())) {
            callback.onResult("{}");
        } else {
            String userInfo = UserInfoCache.getUserInfo(context).toString();
            // 用户信息含登录凭证，不写入日志
            LogUtil.Companion.getInstance().d("==getUserToken");
            callback.onResult(userInfo);
        }
    }

    // wxShare
    private void handleWxShare(Object data, ResponseCallback callback) throws JSONException {
        // Chooses the share kind from type: 1 shares a mini program, 2 a web link, and any other
        // value, including a missing type that getIntValue turns into 0, shares the URL as text.
        JSONObject json = JSON.parseObject(data.toString());
        String pageUrl = json.getString("url");
        String shareImgUrl = json.getString("shareImg");
        String title = json.getString("shareTitle");
        int shareType = json.getIntValue("type");
        int ptogramType = json.getIntValue("ptogramType");
        
        if (shareType == 1) {
            if (shareImgUrl == null || shareImgUrl.equals("")) {
                ShareUtil.shareMiniProgramDefault((Activity) context, pageUrl);
            } else {
                // Image URLs that do not already carry the OSS resize rule are passed through
                // ViewExtKt.resize with it, so a cover already resized to height 200 is not
                // resized twice.
                if (!shareImgUrl.contains("image/resize,h_200,m_lfit")) {
                    shareImgUrl = ViewExtKt.resize(shareImgUrl, "?x-oss-process=image/resize,h_200,m_lfit");
                }
                ShareUtil.shareMiniProgram((Activity) context, pageUrl, title, shareImgUrl, ptogramType);
            }
        } else if (shareType == 2) {
            ShareUtil.shareWebLink((Activity) context, pageUrl, ptogramType);
        } else {
            ShareUtil.shareText((Activity) context, pageUrl);
        }
    }

    // addCart
    private void handleAddCart(Object data, ResponseCallback callback) throws JSONException {
        // The payload is only logged; the handler fans the event out to EventBus and analytics
        // without reading it.
        LogUtil.Companion.getInstance().d("==addCart:" + data);
        // 添加购物车
        ApiResult<Void> apiResult = new ApiResult<>();
        // Code 3 is what EventBus subscribers receive to tell this add-to-cart signal apart from
        // other ApiResult posts.
        apiResult.setCode(3);
        EventBus.getDefault().post(apiResult);
        // The AddCartHelper report is sent only after the user has agreed to the privacy terms;
        // the TurboAgent and conversion reports below are sent regardless.
        if (PrivateUtils.isAgreePri(context)) {
            AddCartHelper.onAddCart("商品类型", "商品名称", "商品id", 1, true);
        }
        TurboAgent.onAddShoppingCart(0.0);
        StatisticsUtil.addConversion((Activity) context, "in_app_cart", 0f, 0.0);
    }

    // track
    private static void handleTrack(Object data, ResponseCallback callback) throws JSONException {
        // Static, so it touches no view state; it reports only while
        // LifecycleManager.scrollTrackingEnabled is true.
        if (LifecycleManager.scrollTrackingEnabled) {
            try {
                // Takes the page URL and content object from the payload, adds browser and page
                // info to the content, marks it with isWebTrack "1" and uploads it; any exception
                // from parsing or reporting is caught and printed, so a bad payload never reaches
                // the bridge.
                JSONObject json = JSON.parseObject(data.toString());
                String pageUrl = json.getString("url");
                JSONObject reportMap = json.getJSONObject("content");
                EventUploader.INSTANCE.addBrowserInfo(reportMap);
                EventUploader.INSTANCE.addPageInfo(reportMap);
                reportMap.put("isWebTrack", "1");
                EventUploader.INSTANCE.reportEvent(reportMap, pageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // openPage
    private void handleOpenPage(Object data, ResponseCallback callback) throws JSONException {
        // Dispatches on the url field of the payload; the first matching branch wins, so order
        // matters, and a payload without url throws at the first startsWith.
        LogUtil.Companion.getInstance().d("==object data:" + data);
        JSONObject json = JSON.parseObject(data.toString());
        String url = json.getString("url");
        LogUtil.Companion.getInstance().d("==object:" + json);
        // Web URLs are tested first, so an http or https address whose path contains an app route
        // still opens in the web view activity instead of the native screen.
        if (url.startsWith("http://") || url.startsWith("https://")) {//http使用webview打开
            // Navigation in this and most branches proceeds only when BtnClickUtil.isFastClick
            // returns true; branches without this check navigate on every call.
            if (BtnClickUtil.isFastClick(context, this)) {
                ARouter.getInstance().build("/qmyx/webview/activity").withString("url", url).navigation();
            }
        } else if (url.equals("/qmyx/order/pay/Activity")) {//订单支付
            if (BtnClickUtil.isFastClick(context, this)) {
                String orderId = json.getString("orderId");
                // Missing isZeroProduct becomes 0 and missing isCreateGroup becomes false,
                // avoiding unboxing a null Integer or Boolean.
                int isZeroProduct = json.getInteger("isZeroProduct") == null ? 0 : json.getInteger("isZeroProduct");
                boolean isCreateGroup = json.getBoolean("isCreateGroup") == null ? false : json.getBoolean("isCreateGroup");
                ARouter.getInstance().build(url).withString("orderId", orderId)
                        .withInt("isZeroProduct", isZeroProduct)
                        .withBoolean("isCreateGroup", isCreateGroup).navigation();
            }
        } else if (url.equals("/qmyx/orderDetail/Activity")) {//订单详情
            if (BtnClickUtil.isFastClick(context, this)) {
                String orderId = json.getString("orderId");
                String groupId = json.getString("id");
                ARouter.getInstance().build(url).withString("orderId", orderId).withString("id", groupId).navigation();
            }
        } else if (url.contains("/qmyx/main/topic/detail")) {//进入帖子详情
            if (BtnClickUtil.isFastClick(context, this)) {
                // Logged-out users are sent to login; logged-in users open the topic only when the
                // URL query carries a non-empty id, otherwise nothing happens.
                if (!UserInfoCache.isLogin(getContext())) {
                    BaseJumpUtil.INSTANCE.login(getContext());
                } else {
                    Uri newUri = Uri.parse(url);
                    String topicId = newUri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(topicId)) {
                        ARouter.getInstance().build("/qmyx/main/topic/detail")
                                .withString("topicId", topicId)
                                .navigation();
                    }
                }
            }
        } else if (url.contains("/qmyx/main/user/userHome")) {//进入个人主页
            if (BtnClickUtil.isFastClick(context, this)) {
                if (!UserInfoCache.isLogin(getContext())) {
                    BaseJumpUtil.INSTANCE.login(getContext());
                } else {
                    Uri newUri = Uri.parse(url);
                    String userId = newUri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(userId)) {
                        ARouter.getInstance().build("/qmyx/main/user/userHome")
                                .withString("userId", userId)
                                .navigation();
                    }
                }
            }
        } else if (url.contains("/qmyx/main/activity")) {//跳转到主页
            if (BtnClickUtil.isFastClick(context, this)) {
                Uri newUri = Uri.parse(url);
                // Missing or empty index and pageIndex default to 0, and tabName to an empty
                // string; a non-numeric value makes parseInt throw. For example
                // "/qmyx/main/activity?index=2" posts MainTabSwitch(2, 0, "").
                int index = newUri.getQueryParameter("index") == null || newUri.getQueryParameter("index").equals("") ? 0 : Integer.parseInt(newUri.getQueryParameter("index"));
                int pageIndex = newUri.getQueryParameter("pageIndex") == null || newUri.getQueryParameter("pageIndex").equals("") ? 0 : Integer.parseInt(newUri.getQueryParameter("pageIndex"));
                String tabName = newUri.getQueryParameter("tabName") == null ? "" : newUri.getQueryParameter("tabName");
                EventBus.getDefault().post(new MainTabSwitch(index, pageIndex, tabName));
                // After posting the tab switch, every activity except the main one is finished so
                // the switched tab becomes visible.
                ActivityUtil.INSTANCE.finishWithoutMainActivity();
            }
        } else if (url.equals("/qmyx/main/shopping/cart/fragment")) {//跳转到购物车
            if (BtnClickUtil.isFastClick(context, this)) {
                // Opened for result with request code 1 from the hosting Activity.
                ARouter.getInstance().build("/qmyx/main/shopping/cart/fragment").navigation((Activity) context, 1);
            }
        } else if (url.equals("/qmyx/bargainWithdrawal/activity")) {//跳转到砍价提现
            if (!UserInfoCache.isLogin(getContext())) {
                BaseJumpUtil.INSTANCE.login(getContext());
            } else {
              ARouter.getInstance().build("/qmyx/bargainWithdrawal/activity").navigation();
            }
        } else if (url.equals("/qmyx/bargain/activity")) {//跳转到砍价
            if (!UserInfoCache.isLogin(getContext())) {
                BaseJumpUtil.INSTANCE.login(getContext());
            } else {
                ARouter.getInstance().build("/qmyx/bargain/activity").navigation();
            }
        } else if (url.contains("/qmyx/issue/measureList/Activity")) {//跳转到测量列表
            if (!UserInfoCache.isLogin(getContext())) {
                BaseJumpUtil.INSTANCE.login(getContext());
            } else {
                // If orderId is absent, getString returns null and isEmpty throws; the catch then
                // opens the same screen without an orderId.
                try {
                    String orderId = "";
                    if (!json.getString("orderId").isEmpty()) {
                        orderId = json.getString("orderId");
                    }
                    ARouter.getInstance().build("/qmyx/issue/measureList/Activity")
                            .withString("orderId", orderId).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                    ARouter.getInstance().build("/qmyx/issue/measureList/Activity").navigation();
                }
            }
        } else if (url.equals("/qmyx/main/mall/fragment")) {//跳转到商城
            if (BtnClickUtil.isFastClick(context, this)) {
                // Brings the main activity to the front on tab index 1 with from set to 1, then
                // finishes the hosting Activity.
                ARouter.getInstance().build("/qmyx/main/activity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .withInt("from", 1).withInt("index", 1).navigation();
                ((Activity) context).finish();
            }
        } else if (url.equals("/qmyx/issue/upgradeTalent/Activity")) {//跳转到达人升级
            if (BtnClickUtil.isFastClick(context, this)) {
                String status = json.getString("status");
                ARouter.getInstance().build("/qmyx/issue/upgradeTalent/Activity")
                        .withString("status", status).navigation((Activity) context, 1);
            }
        } else if (url.equals("/qmyx/main/release/fragment")) {//跳转到发布
            if (BtnClickUtil.isFastClick(context, this)) {
                // Same pattern as the mall branch, but selecting tab index 2.
                ARouter.getInstance().build("/qmyx/main/activity")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .withInt("from", 1)
                        .withInt("index", 2)
                        .navigation();
                ((Activity) context).finish();
            }
        } else if (url.contains("/qmyx/measurement/img/Activity")) {//测评图片，打开测评视频页
            // The id comes from the JSON first and falls back to the URL query; both this image
            // route and the video route below open the video activity.
            String id = json.getString("id");
            LogUtil.Companion.d("==id a:" + id);
            if (TextUtils.isEmpty(id)) {
                try {
                    Uri newUri = Uri.parse(url);
                    id = newUri.getQueryParameter("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.Companion.d("==id b:" + id);
            if (BtnClickUtil.isFastClick(context, this)) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withString("id", id).navigation();
            }
        } else if (url.contains("/qmyx/measurement/video/Activity")) {//测评视频
            String id = json.getString("id");
            LogUtil.Companion.d("==id c:" + id);
            if (TextUtils.isEmpty(id)) {
                try {
                    Uri newUri = Uri.parse(url);
                    id = newUri.getQueryParameter("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.Companion.d("==id d:" + id);
            if (BtnClickUtil.isFastClick(context, this)) {
                ARouter.getInstance().build("/qmyx/measurement/video/Activity")
                        .withString("id", id).navigation();
            }
        } else if (url.equals("/goods/big/image")) {//跳转图片大图
            if (BtnClickUtil.isFastClick(context, this)) {
                // Copies the image array into the application-wide list, replacing its previous
                // contents, and passes only the start index in the route; a missing or empty array
                // opens nothing.
                int index = json.getIntValue("index");
                JSONArray imgs = json.getJSONArray("imgs");
                if (imgs != null && imgs.size() > 0) {
                    List list = new ArrayList<>();
                    for (int i = 0; i < imgs.size(); i++) {
                        list.add(imgs.get(i));
                    }
                    BaseApplication.getInstance().getImgs().clear();
                    BaseApplication.getInstance().getImgs().addAll(list);
                    ARouter.getInstance().build(url)
                            .withInt("index", index)
                            .navigation();
                }
            }
        } else if (url.startsWith("/qmyx/search/key")) {//关键字搜索
            Uri newUri = Uri.parse(url);
            // key defaults to an empty string and flag to 1 when missing or empty; a non-numeric
            // flag makes parseInt throw.
            String key = newUri.getQueryParameter("key") == null || newUri.getQueryParameter("key").equals("") ? "" : newUri.getQueryParameter("key");
            int flag = newUri.getQueryParameter("flag") == null || newUri.getQueryParameter("flag").equals("") ? 1 : Integer.parseInt(newUri.getQueryParameter("flag"));
            BaseJumpUtil.INSTANCE.openSearch((Activity) getContext(), key, flag);
        } else if (url.equals("/qmyx/service/dialog")) {//客服
            BaseJumpUtil.INSTANCE.goServiceView(getContext(), this);
        } else if (url.equals("/qmyx/video/publish")) {//视频发布
            EventBus.getDefault().post(new PublishVideo());
        } else if (url.startsWith("/qmyx/add/cart")) {//添加购物车
            // A missing or non-numeric productId makes Integer.valueOf throw, the exception is
            // printed and no dialog event is posted.
            Uri newUri = Uri.parse(url);
            String productId = newUri.getQueryParameter("productId");
            String shelvesId = newUri.getQueryParameter("shelvesId");
            Integer intProductId = null;
            try {
                intProductId = Integer.valueOf(productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intProductId != null) {
                // plateId is 1 only when the page currently loaded is the one-point-pay page,
                // otherwise null. For example "/qmyx/add/cart?productId=42&shelvesId=7" on that
                // page posts AddCartDialogEvent(42, "7", 1).
                Integer plateId = getUrl().contains("/onePointPay/index.html") ? 1 : null;
                EventBus.getDefault().post(new AddCartDialogEvent(intProductId, shelvesId, plateId));
            }
        } else if (url.equals("/qmyx/guess/you/like")) {//猜你喜欢
            EventBus.getDefault().post(new GuessYouLike());
        } else if (url.equals("/qmyx/video/player/Activity")) {//播放视频
            EventBus.getDefault().post(new GoToVideoEvent());
        } else if (url.equals("/memberCenter/order/Activity")) {//会员中心订单
            // Only orderId is forwarded to the member order screen; the id read beside it is not
            // passed on.
            String orderId = json.getString("orderId");
            String groupId = json.getString("id");
            if (BtnClickUtil.isFastClick(context, this)) {
                ARouter.getInstance().build(url).withString("orderId", orderId).navigation();
            }
        } else if (url.contains("/qmyx/main/hotStyleList/Activity")) {//热销款list
            Uri newUri = Uri.parse(url);
            String subjectId = newUri.getQueryParameter("subjectId");
            // Missing productId and shelvesId become empty strings, and a missing subjectId is
            // sent as an empty string by the else branch.
            String productId = newUri.getQueryParameter("productId") != null ? newUri.getQueryParameter("productId") : "";
            String shelvesId = newUri.getQueryParameter("shelvesId") != null ? newUri.getQueryParameter("shelvesId") : "";
            if (subjectId != null) {
                ARouter.getInstance().build("/qmyx/main/hotStyleList/Activity")
                        .withString("subjectId", subjectId)
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId).navigation();
            } else {
                ARouter.getInstance().build("/qmyx/main/hotStyleList/Activity")
                        .withString("subjectId", "")
                        .withString("productId", productId)
                        .withString("shelvesId", shelvesId).navigation();
            }
        } else if (url.contains("/qmyx/main/exclusive/Activity")) {//专属looks list
            Uri newUri = Uri.parse(url);
            String subjectId = newUri.getQueryParameter("subjectId");
            String productId = newUri.getQueryParameter("productId") != null ? newUri.getQueryParameter("productId") : "";
            // A shelvesId in the query replaces productId, and the route always receives an empty
            // shelvesId. For example "?productId=5&shelvesId=9" opens the list with productId "9".
            if (newUri.getQueryParameter("shelvesId") != null) {
                productId = newUri.getQueryParameter("shelvesId");
            }
            if (subjectId != null) {
                ARouter.getInstance().build("/qmyx/main/exclusive/Activity")
                        .withString("subjectId", subjectId)
                        .withString("productId", productId)
                        .withString("shelvesId", "").navigation();
            } else {
                ARouter.getInstance().build("/qmyx/main/exclusive/Activity")
                        .withString("subjectId", "")
                        .withString("productId", productId)
                        .withString("shelvesId", "").navigation();
            }
        } else if (url.contains("/qmyx/productDetail/activity") ||
                url.contains("/qmyx/zeroProductDetail/activity")) {//商品详情

            String goodsId = null;
            String shelvesId = null;
            String subjectId = null;
            String plateId = null;
            String isInvite = null;
            // When the JSON has no id, all fields are read from the URL query, with shelvesId,
            // subjectId, isInvite and plateId defaulting to "0"; otherwise they are taken from the
            // JSON as they are and may be null.
            if (TextUtils.isEmpty(json.getString("id"))) {
                Uri newUri = Uri.parse(url);
                goodsId = newUri.getQueryParameter("id");
                shelvesId = newUri.getQueryParameter("shelvesId");
                if (shelvesId == null) {
                    shelvesId = "0";
                }

                subjectId = newUri.getQueryParameter("subjectId");
                if (subjectId == null) {
                    subjectId = "0";
                }

                isInvite = newUri.getQueryParameter("isInvite");
                if (isInvite == null) {
                    isInvite = "0";
                }

                plateId = newUri.getQueryParameter("plateId");
                if (plateId == null) {
                    plateId = "0";
                }

                if (!TextUtils.isEmpty(goodsId)) {
                    // For an invite detail page the goods id is stored in shared preferences under
                    // key_invite_goods_id, so it persists beyond this navigation.
                    if ("1".equals(isInvite)) { //是否是分享邀请详情页
                        LogUtil.Companion.d("isInvite", "set id = " + goodsId);
                        SharedPreUtil.getInstance(getContext()).put("key_invite_goods_id", goodsId);
                    }
                }
            } else {
                goodsId = json.getString("id");
                shelvesId = json.getString("shelvesId");
                subjectId = json.getString("subjectId");
                plateId = json.getString("plateId");
                isInvite = json.getString("isInvite");
            }

            // subjectId and plateId that are null or non-numeric become null Integers instead of
            // throwing. For example "?id=12" yields goodsId "12", shelvesId "0", subject 0, plate
            // 0 and isInvite "0".
            Integer intSubjectId = null;
            try {
                intSubjectId = Integer.valueOf(subjectId);
            } catch (Exception ignored) {

            }
            Integer intPlateId = null;
            try {
                intPlateId = Integer.valueOf(plateId);
            } catch (Exception ignored) {

            }
            // Both product routes call startShopDetail with identical arguments.
            if (url.contains("/qmyx/zeroProductDetail/activity")) {
                BaseJumpUtil.INSTANCE.startShopDetail("", goodsId, "", shelvesId, intSubjectId, intPlateId, isInvite, fromSubject);
            } else {
                BaseJumpUtil.INSTANCE.startShopDetail("", goodsId, "", shelvesId, intSubjectId, intPlateId, isInvite, fromSubject);
            }
        } else if (url.contains("/qmyx/main/air/Activity")) {
            Uri newUri = Uri.parse(url);
            // The query parameter goodsId is passed to the screen under the extra name id.
            String goodsId = newUri.getQueryParameter("goodsId");
            ARouter.getInstance().build("/qmyx/main/air/Activity")
                    .withString("id", goodsId).navigation();
        } else if (url.equals("/qmyx/orderDetail/Activity")) {//订单详情
            String orderId = json.getString("orderId");
            String groupId = json.getString("id");
            if (BtnClickUtil.isFastClick(context, this)) {
                ARouter.getInstance().build(url).withString("orderId", orderId).withString("id", groupId).navigation();
            }
        } else if (url.startsWith("/package") || url.startsWith("/page")) { /* 跳转小程序 */
            ShareUtil.launchMiniProgram(context, url);
        } else {
            // Any other value goes to BaseJumpUtil's generic navigation; exceptions it throws are
            // caught and printed so the bridge call still returns.
            try {
                if (BtnClickUtil.isFastClick(context, this)) {
                    LogUtil.Companion.getInstance().d("==webview url:" + url);
                    BaseJumpUtil.INSTANCE.navigation(context, url);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Delegates to the two-argument constructor, which already sets up the bar, context and
     * handlers.
     */
    public CustomWebView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        // The context field is assigned only after super returns, so anything called during
        // super's construction sees it as null.
        super(context, attrs);

        //Page progress bar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params place the bar at (0,0), matching the parent width and 5 px high;
        // onScrollChanged later moves the same params.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = context.getResources().getDrawable(ResourceIds.DrawableIds.webview_progress);
        progressBar.setProgressDrawable(drawable);
        if (progressVisible) {
            addView(progressBar);
        }
        this.context = context;

        prepare(context);
        initJsHandlers();
        initialize();
    }

    private void prepare(Context context){
    }

    private void initialize(){
    }

    /**
     * Public entry for callers to expose their own bridge handlers to the page, going through the
     * same registration used by initJsHandlers.
     */
    public <T, R> void registerHandler(final String handleName, WVJBWebView.BridgeHandler<T, R> handler) {
        // 注册h5交互方法
        registerJsHandler(handleName, handler);
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    /**
     * Sends the string to loadUrl, so a "javascript:" string is evaluated in the current page
     * rather than navigating away.
     */
    public void loadJavascript(String url) {
        // hybrid加载js
        super.loadUrl(url);
    }

    /**
     * Returns the single-URI callback stored by the chrome client's openChooser methods.
     */
    public ValueCallback<Uri> getmUploadMessage() {
        // 获取上传信息回调
        return uploadMessage;
    }

    /**
     * uploadMessage receives the callback passed to openChooser and fileChooserCallback the array
     * callback from onShowFileChooser; each stores the last request only.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> fileChooserCallback;
    private WebViewCallback webViewCallback;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Installs a chrome client and a web client, then configures WebSettings; a null config, or
     * one without its own client, gets the built-in client that drives the progress bar, file
     * chooser and page listener.
     */
    public void initWebView(WebViewSettings config) {
        // A config without a chrome client gets the first built-in client and a null config gets
        // the second; both behave the same.
        setWebChromeClient(config != null ? config.getChromeClient() != null ? config.getChromeClient() : new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }


            // Not an override of any public WebChromeClient method; it stores the single-file
            // callback and shows the dialog when one is set.
            public void openChooser(ValueCallback<Uri> filePathCallback) {

                uploadMessage = filePathCallback;
                if (dialog != null) {
                    dialog.show();
                }
            }

            public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                openChooser(filePathCallback);
            }

            public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType, String
                    capture) {
                openChooser(filePathCallback);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location access is granted only for origins UrlConfig accepts as H5 hosts, and
                // the third argument false means the decision is not remembered.
                callback.invoke(origin, UrlConfig.isH5Host(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so a second page load starting at 10 after one that reached 100 makes the bar
                // visible at 10.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false when no dialog exists tells WebView no chooser was shown;
                // otherwise the array callback is kept for delivering the chosen files.
                if (dialog == null) {
                    return false;
                }
                fileChooserCallback = filePathCallback;
                dialog.show();
                return true;
            }
        } : new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }


            public void openChooser(ValueCallback<Uri> filePathCallback) {

                uploadMessage = filePathCallback;
                if (dialog != null) {
                    dialog.show();
                }
            }

            public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                openChooser(filePathCallback);
            }

            public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType, String
                    capture) {
                openChooser(filePathCallback);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, UrlConfig.isH5Host(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (dialog == null) {
                    return false;
                }
                fileChooserCallback = filePathCallback;
                dialog.show();
                return true;
            }
        });
        // The built-in web client is used unless config supplies its own, and only the built-in
        // one notifies pageListener and injects the image script.
        setWebViewClient(config != null && config.getWebViewClient() != null ? config.getWebViewClient() : new CustomWebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (pageListener != null)
                    pageListener.onResourceLoaded(url);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageListener != null)
                    pageListener.onPageFinished(view, url);
                // Network images blocked by initWebView are unblocked once the page has finished,
                // letting text render before images load.
                if (networkImage) {
                    webSettings.setBlockNetworkImage(false);
                }

                injectLazyImageScript(view); // 注入懒加载图片脚本

                // Calls App.resize in the page with the body height, as measured after the image
                // script is injected.
                loadJavascript("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }

            // Holds the URL of the most recent onPageStarted.
            private String currentUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.Companion.getInstance().d("==onPageStarted:" + url);
                currentUrl = url;
                if (pageListener != null)
                    pageListener.onPageStarted(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.Companion.d("==onReceivedError:" + error.toString());
            }

            // HTTP error responses are not logged or forwarded, and super is not called.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.Companion.getInstance().d("==shouldOverrideUrlLoading:" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Starts the page at 50 percent scale; with wide viewport and overview mode set below,
        // WebView fits the page width.
        setInitialScale(50);
        webSettings = getSettings();
        // Blocking applies only if setNetworkImage(true) was called before this point;
        // onPageFinished lifts it.
        if (networkImage) {
            webSettings.setBlockNetworkImage(true);
        }
        // Fixed at 100 percent so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // getDir returns an app-private directory named cache, creating it if needed, and it holds
        // the geolocation database.
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(appCachePath);
        webSettings.setDefaultFontSize(18);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        // Compatibility mode lets WebView load some insecure subresources on secure pages instead
        // of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        requestFocus();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Disables over-scroll effects, so the over-scroll listener depends on WebView still
        // calling onOverScrolled.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * When false, scrollTo pins the content to the top-left corner.
     */
    private boolean scrollEnabled = true;

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setShowPro(boolean visible) {
    }

    /**
     * Stored and passed to startShopDetail on product detail routes.
     */
    public void setFromSubjectId(String subjectId) {
        fromSubject = subjectId;
    }

    public void setNetworkImage(boolean networkImage) {
        this.networkImage = networkImage;

    }

    /**
     * Despite its name, this installs the PageListener that the built-in web client notifies.
     */
    public void setOnScrollListener(PageListener onScrollListener) {
        this.pageListener = onScrollListener;
    }


    public void setOveredScroll(OverScrollListener overedScroll) {
        this.overScrollListener = overedScroll;
    }


    /**
     * Forwards only the vertical offset to the over-scroll listener, if one is set.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrollListener != null) {
            overScrollListener.onOverScrolled(scrollY);
        }
    }

    /**
     * The progress bar is a child positioned in content coordinates, so moving it to the current
     * scroll offset keeps it at the top of the visible area.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    /**
     * Every scroll request, including those made by WebView itself, is redirected to (0,0) while
     * scrolling is disabled.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        } else {
            super.scrollTo(0, 0);
        }
    }
}
