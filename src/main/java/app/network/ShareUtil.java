/*
 * Entry points for WeChat through its open SDK: login, payment, text, web-page and mini-program
 * shares, mini-program launch and customer service chat, all sent with
 * WeChatApiHolder.getApi().sendReq. Most public methods first check that WeChat is installed, and
 * show a toast and return if it is not. A share with a remote thumbnail runs in stages.
 * FileDownloader fetches the image, then onThumbDownloaded or onSendThumbDownloaded passes it to
 * BitmapUtil.resizeImage with ThumbResizeCallback or SendReqThumbCallback. That callback sets
 * thumbData and sends, so the send happens after the public method has returned. A failure along
 * that path falls back to defaultThumbBytes.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.app.AppConstants;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.bean.PayReponse;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.FileDownloader;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.ViewExtKt;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
    /**
     * Page paths inside the mini program, for callers to pass to the launch and share methods;
     * they are public and not final, so any code can reassign them.
     */
    public static String customerServicePagePath = "pages/lxkf/lxkf";
    public static String freePagePath = "pages/free/free";
    public static String signInPagePath = "pages/qd/qd";
    public static String secondsKillPagePath = "pages/seconds/seconds";
    public static String groupBuyPagePath = "pages/qmpt/qmpt";
    public static String productionPagePath = "pages/production/production";
    public static String newProductPagePath = "pages/newProduct/newProduct";
    public static String myOrderPagePath = "pages/indent/myind/myind";
    public static String signInShopPagePath = "pages/qd/qdshop/qdshop";
    public static String webViewPagePath = "pages/member/webview";
    public static String homePagePath = "pages/home/home";

    /**
     * Returns PNG bytes for the image at filePath, or for the bundled default share drawable when
     * BitmapUtil.getBitmap returns null for that path.
     */
    private static byte[] loadThumbBytes(Context context, String filePath) {
        Bitmap bitmap = BitmapUtil.getBitmap(filePath);
        if(BitmapUtil.getBitmap(filePath) == null) {
            bitmap = drawableToBitmap(context.getResources().getDrawable(ResourceIds.DrawableIds.defaultShareThumb));
        }
        return bitmapToPngBytes(bitmap);
    }
    /**
     * With a non-empty imageUrl the image is downloaded first and onThumbDownloaded sends later;
     * otherwise the message goes out at once with the default thumbnail. A type of -1 becomes type
     * 0, and any other value is used as is. An empty title becomes a fixed default title.
     */
    private static void shareMiniProgramWithImage(Activity activity,
                                                  String pagePath,
                                                  String title,
                                                  String imageUrl,
                                                  int type) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "https://www.mall.example/";
        if(type != -1) {
            miniProgram.miniprogramType = type;
        } else{
            miniProgram.miniprogramType = 0;
        }
        miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        miniProgram.path = pagePath;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = TextUtils.isEmpty(title) ? "好物商城" : title;
        msg.description = "小程序详情";
        LogUtil.Companion.d("resizeImage", "imagePath = " + imageUrl);
        if(!TextUtils.isEmpty(imageUrl)) {
            FileDownloader.download(activity, imageUrl, (resultUrl, isSuccess, errorType) ->
                    onThumbDownloaded(activity, msg, resultUrl, isSuccess, errorType));
        }
        else {
            byte[] thumbBytes = defaultThumbBytes(activity);
            sendThumbMessage(msg, thumbBytes);
        }
    }

    /**
     * Encodes the bitmap as lossless PNG, so the quality value has no effect; the bitmap is not
     * recycled here and stays the caller's.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] thumbData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        thumbData = baos.toByteArray();
        Recycler.close(baos);
        return thumbData;
    }

    /**
     * Draws the drawable at its intrinsic size. It uses ARGB_8888 unless the drawable reports
     * itself opaque, in which case the alpha-free RGB_565 is used. The width and height must be
     * positive, since createBitmap throws on zero or negative sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fallback thumbnail for every share path: the bundled default drawable rendered and encoded
     * as PNG, rebuilt on each call.
     */
    static byte[] defaultThumbBytes(Context context) {
        byte[] thumbData;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Drawable defaultBitmap = context.getResources().getDrawable(ResourceIds.DrawableIds.defaultShareThumb);
        Bitmap bitmap = drawableToBitmap(defaultBitmap);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        thumbData = baos.toByteArray();
        Recycler.close(baos);
        return thumbData;
    }

    /**
     * Asks the package manager for the package's info. The lookup throws NameNotFoundException
     * when the package is missing, which turns into false, with a toast naming appname if
     * showToast is set.
     */
    public static boolean isPackageInstalled(Context context, String packagename, String appname, boolean showToast) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if(showToast) {
                TCToastUtils.showToast(context, "請您安裝"+appname);
            }
            return false;
        }
    }

    /**
     * On success the downloaded file is resized toward 128, and ThumbResizeCallback sends the
     * message. On failure the default thumbnail is sent at once; errorType is not consulted.
     */
    private static void onThumbDownloaded(Activity activity, final WXMediaMessage msg, String resultUrl, boolean isSuccess, int errorType) {
        if(isSuccess) {
            LogUtil.Companion.d("resizeImage", "download success");
            BitmapUtil.resizeImage(activity, resultUrl, 128, new ThumbResizeCallback(msg, activity));
        }
        else {
            LogUtil.Companion.d("resizeImage", "download failure");
            sendThumbMessage(msg, defaultThumbBytes(activity));
        }
    }

    /**
     * Works from whatever activity is on top and does nothing when there is none; the image URL
     * passes through ViewExtKt.resize with an image-resize query.
     */
    public static void shareProduct(String productId, String productName, String productImgSrc) {
        Activity activity = ActivityUtil.INSTANCE.getTopActivity();
        if(activity == null) {
            return;
        }
        ShareUtil.shareMiniProgram(activity,
                "/packageD/pages/productDetailTotal/productDetail?id=" + productId,
                productName,
                ViewExtKt.resize(productImgSrc, "?x-oss-process=image/resize,h_600,m_lfit"),
                -1);
    }

    /**
     * The scope requests user info, and setInstallUrl goes into state, which WeChat echoes back
     * with the auth response.
     */
    public static void sendLoginAuth(Activity activity, String setInstallUrl) {
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = setInstallUrl;
        WeChatApiHolder.getApi().sendReq(req);
    }

    /**
     * Builds a home-page path carrying the sharer and the post. Example: user id 0, post 7, a null
     * dynamicUserId and empty extras give
     * /pages/home/home?shareUserId=&shareDynamicId=7&dynamicUserId=. dynamicDistinction and
     * flagWeb are appended only when they are non-empty.
     */
    public static void shareDynamic(String shareDynamicId, String dynamicUserId, String dynamic_text, String thumb, String dynamicDistinction, String flagWeb) {
        Activity activity = ActivityUtil.INSTANCE.getTopActivity();
        if(activity == null) {
            return;
        }
        int shareUserId = UserInfoCache.getUserId(activity);
        String pagePath = "/pages/home/home" +
                "?shareUserId=" + (shareUserId != 0 ? shareUserId+"" : "") +
                "&shareDynamicId=" + shareDynamicId +
                "&dynamicUserId=" + (dynamicUserId == null ? "" : (dynamicUserId+""));

        if(!TextUtils.isEmpty(dynamicDistinction)) {
            pagePath += "&dynamicDistinction=" + dynamicDistinction;
        }
        if(!TextUtils.isEmpty(flagWeb)) {
            pagePath += "&flagWeb=" + flagWeb;
        }
        shareMiniProgram(activity, pagePath, dynamic_text, thumb, -1);
    }

    /**
     * Adds the cached user id when it is non-zero, and always adds channelType=android. The
     * parameters are joined with & if the path already has a query and with ? otherwise. Example:
     * pages/home/home with user 42 becomes pages/home/home?userId=42&channelType=android, and with
     * user 0 it becomes pages/home/home?channelType=android. pagePath must not be null.
     */
    public static void launchMiniProgram(Context context, String pagePath) {
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(context, "请先安装微信APP");
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";  // 填小程序原始id
        if(pagePath.contains("?")) {
            if(UserInfoCache.getUserId(context) == 0) {
                req.path = pagePath + "&channelType=android";
            } else {
                req.path = pagePath + "&userId=" +
                        UserInfoCache.getUserId(context) + "&channelType=android";
            }
        } else {
            if(UserInfoCache.getUserId(context) == 0) {
                req.path = pagePath + "?channelType=android";
            } else {
                req.path = pagePath + "?userId=" +
                        UserInfoCache.getUserId(context) + "&channelType=android";
            }
        }
        // Debug builds open type 2 unless the saved app_api_status is "3", which gives 0; release
        // builds always open type 0. shareMiniProgramDefault follows the same rule.
        if(BaseApplication.getInstance().isDebug()) {
            if("3".equals(MySharedPrences.getString(BaseApplication.getInstance().getmContext(), "app_api_status", "0"))) {
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = 2;
            }
        }
        else {
            req.miniprogramType = 0;
        }
        WeChatApiHolder.getApi().sendReq(req);
    }

    /**
     * With no thumb URL the default thumbnail is set and the request is sent before this returns.
     * Otherwise the thumb is downloaded and onSendThumbDownloaded or SendReqThumbCallback sends it
     * later. A non-null onWxSentCallBack runs right after the send on every path.
     */
    public static void shareWebPage(Activity activity, String title, String content, String shareWebUrl, String thumb, NetworkCallback onWxSentCallBack) {
        if(activity == null || shareWebUrl == null) return;
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        // The pattern matches any run of whitespace, so every space, tab and line break is removed
        // from the URL.
        webPage.webpageUrl = shareWebUrl.replaceAll("\\s*","");
        LogUtil.Companion.d("==webUrl:" + shareWebUrl.replaceAll("\\s*","")+"/"+webPage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webPage;
        msg.description = content;
        msg.title = title;
        final SendMessageToWX.Req strReq = new SendMessageToWX.Req();
        strReq.transaction = String.valueOf(System.currentTimeMillis());
        strReq.message = msg;
        strReq.scene = SendMessageToWX.Req.WXSceneSession;
        if(!TextUtils.isEmpty(thumb)) {
            FileDownloader.download(activity, thumb, (resultUrl, isSuccess, errorType) ->
                    onSendThumbDownloaded(activity, msg, strReq, onWxSentCallBack, resultUrl, isSuccess, errorType));
        }
        else {
            msg.thumbData = defaultThumbBytes(activity);
            WeChatApiHolder.getApi().sendReq(strReq);
            if(onWxSentCallBack != null) onWxSentCallBack.call();
        }
    }

    public static void shareWebPageSimple(Activity activity, String title, String content, String shareWebUrl, String thumb) {
        shareWebPage(activity, title, content, shareWebUrl, thumb, null);
    }

    /** 发送支付请求 */
    public static boolean sendPayRequest(Activity activity, PayReponse payReponse) {
        // Returns false without sending when an argument is null, when the order's app id differs
        // from the configured one, or when WeChat is missing. True means only that the request was
        // handed to the SDK.
        if (activity == null || payReponse == null) {
            return false;
        }

        if (!AppConstants.ThirdPartyKeys.INSTANCE.getWxAppId().equals(payReponse.getAppid())) {
            return false;
        }

        if (!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return false;
        }

        PayReq payReq = new PayReq();
        payReq.appId = AppConstants.ThirdPartyKeys.INSTANCE.getWxAppId();
        payReq.partnerId = payReponse.getPartnerid();
        payReq.prepayId = payReponse.getPrepayid();
        payReq.nonceStr = payReponse.getNoncestr();
        payReq.timeStamp = payReponse.getTimestamp();
        payReq.packageValue = payReponse.getPackageValue();
        payReq.sign = payReponse.getSign();

        WeChatApiHolder.getApi().sendReq(payReq);
        return true;
    }

    /** 分享文本 */
    public static void shareText(Activity activity, String text) {
        if(activity == null || text == null) return;
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        // 初始化一个WXTextObject对象，填写分享的文本
        WXTextObject textObj = new WXTextObject();
        textObj.text = text; // 你分享的文本

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text; // 分享的文本

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction唯一标识，用于区分微信回调
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到好友会话

        WeChatApiHolder.getApi().sendReq(req);
    }

    /**
     * Sends at once with a fixed title, description and the default thumbnail; unlike
     * shareMiniProgram it never downloads an image.
     */
    public static void shareMiniProgramDefault(Activity activity, String path) {
        if(activity == null || path == null) return;
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "https://www.mall.example/"; // 兼容低版本的网页链接
        if(BaseApplication.getInstance().isDebug()) {
            if("3".equals(MySharedPrences.getString(BaseApplication.getInstance().getmContext(), "app_api_status", "0"))) {
                miniProgram.miniprogramType = 0;
            } else {
                miniProgram.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
            }
        }
        else {
            miniProgram.miniprogramType = 0;
        }
        miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始id
        miniProgram.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = "好物商城";                    // 小程序消息title
        msg.description = "小程序详情";               // 小程序消息desc
        msg.thumbData = defaultThumbBytes(activity);    // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "bcfa_miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到好友会话
        WeChatApiHolder.getApi().sendReq(req);
    }

    /** 分享网页链接 */
    public static void shareWebLink(Activity activity, String desc, int sceneMode) {
        // Posts a web-page card to the timeline with a fixed URL and title; only the description
        // comes from the caller, and the cached open id fills userOpenId.
        if (activity == null || desc == null) return;
        if (!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "https://mbd.baidu.com/newspage/data/landingsuper?context=%7B%22nid%22%3A%22news_8677523530531470567%22%7D&n_type=0&p_from=1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "网页标题测试";
        msg.description = desc;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = UserInfoCache.getOpenId(activity);

        WeChatApiHolder.getApi().sendReq(req);
    }

    /**
     * Checks the arguments and the WeChat install, then hands off to shareMiniProgramWithImage; a
     * null or empty imageUrl leads to the default thumbnail.
     */
    public static void shareMiniProgram(Activity activity, String pagePath, String title, String imageUrl, int type) {
        LogUtil.Companion.d("startWeChatShareMiniSession", "imageUrl = " + imageUrl);
        if (activity == null || pagePath == null) return;
        if (!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        shareMiniProgramWithImage(activity, pagePath, title, imageUrl, type);
    }

    /**
     * Final step of every mini-program share path: sets the thumbnail and sends to a chat with the
     * same fixed transaction that shareMiniProgramDefault uses.
     */
    static void sendThumbMessage(final WXMediaMessage msg, byte[] thumbData) {
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "bcfa_miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到好友会话
        WeChatApiHolder.getApi().sendReq(req);
    }

    /**
     * A request is sent only when the installed WeChat reports an API level at or above the
     * threshold below; otherwise nothing happens and no message is shown.
     */
    public static void openCustomerService(Activity activity) {
        if(!WeChatApiHolder.getApi().isWXAppInstalled()) {
            TCToastUtils.showToast(activity, "你没有安装微信");
            return;
        }

        int wxSdkVersion = WeChatApiHolder.getApi().getWXAppSupportAPI();
        // 微信客服会话需要的最低微信版本
        if (wxSdkVersion >= 671090490) {
            WXOpenCustomerServiceChat.Req req1 = new WXOpenCustomerServiceChat.Req();
            req1.corpId = "YOUR_CORP_ID"; // 企业ID
            req1.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
            WeChatApiHolder.getApi().sendReq(req1);
        }
    }

    /**
     * On success the file is resized toward 32, and SendReqThumbCallback finishes the send. On
     * failure the default thumbnail is set and the request is sent here, followed by the callback.
     */
    private static void onSendThumbDownloaded(Activity activity, final WXMediaMessage msg, SendMessageToWX.Req strReq, NetworkCallback onWxSentCallBack, String resultUrl, boolean isSuccess, int errorType) {
        LogUtil.Companion.d("==success:" + isSuccess+"/type:"+errorType);
        if(isSuccess) {
            BitmapUtil.resizeImage(activity, resultUrl, 32, new SendReqThumbCallback(msg, activity, strReq, onWxSentCallBack));
        } else {
            msg.thumbData = defaultThumbBytes(activity);
            WeChatApiHolder.getApi().sendReq(strReq);
            if(onWxSentCallBack != null) onWxSentCallBack.call();
        }
    }
}
