/*
 * Shows a web page in a CustomWebView and bridges it to native screens and services. initView
 * reads and decodes the url and title, adds token, userid and channel query parameters, and sets
 * up the WebViewClient, the photo dialog and the title bar; initData then loads the page and
 * registers the JavaScript handlers. Through those handlers the page restyles the bar, goes back
 * or closes, picks media, saves files and reloads. Picked media returns in onActivityResult, is
 * uploaded, and its URL or an empty string goes to the page's getFileInfo handler.
 */
package com.evsazo.bcfa;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.bean.event.LoginEvent;
import com.evsazo.lwblibrary.bean.event.RefreshWeb;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.webview.CustomWebView;
import com.evsazo.lwblibrary.widget.webview.WVJBWebView;
import com.evsazo.lwblibrary.worker.DownPhotoWorker;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.api.ApiEndpoints;
import app.invite.DialogUtils;
import app.invite.PhotoPickerDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.http.Callback;
import app.http.HttpApiClient;
import app.http.SimpleRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import qmyx.lifecycle.LifecycleManager;
import app.picker.PhotoPicker;
import app.statistics.WebPathHistory;
import qmyx.webview.CustomWebViewClient;
import qmyx.webview.ErrorPageController;
import qmyx.webview.WebViewSettings;

/**
 * Reached through this ARouter path, with url, title and showTop passed as extras.
 */
@Route(path = "/qmyx/webview/activity")
public class WebViewActivity extends BaseActivity {

    @Autowired(name = "url")
    String url;

    @Autowired(name = "title")
    String title;

    @Autowired(name = "showTop")
    boolean showTop = false;

    private LinearLayout parentView;

    private CustomWebView webView;
    /**
     * Shows an error page over webView on load failure; page start, reloads and back navigation
     * hide it again.
     */
    private ErrorPageController webViewHelper;
    /**
     * Assigned near the end of initView from the base class helper; the dialog callbacks use it,
     * so they must not run before that assignment.
     */
    private PhotoPicker imageHelper = null;
    /**
     * Holds the last cropped image; it is released before a new album pick or camera capture.
     */
    private Bitmap clipBitmap = null;

    /**
     * Set from the page's isOperation value by the clickClose handler; "1" makes every back press
     * call the page's isClickClose script instead of navigating.
     */
    private String operationFlag = "0";

    /**
     * When false, the next onPageFinished sets it back to true and reloads the page once instead
     * of finishing normally.
     */
    private boolean needReload = true;

    /**
     * Album/camera/cancel chooser; uploadFile reaches the base class field of the same name
     * through WebViewActivity.super, because this field hides it.
     */
    private PhotoPickerDialog loadingDialog = null;

    private String errorHtml = "";

    @Override
    public int getLayoutView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so both onEvent subscriptions live exactly as
        // long as the activity.
        EventBus.getDefault().register(this);
        parentView = (LinearLayout) findViewById(cn.jiguang.imui.R.id.prent_view);
        webView = (CustomWebView) findViewById(R.id.webview);
        webViewHelper = new ErrorPageController(this, webView);
        showBack();

        // Reads the extras directly, replacing any injected values; a missing key yields null
        // here.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");

        errorHtml = "<html><body><h1>Page not find！</h1></body></html>";
        if (!TextUtils.isEmpty(url) && !url.contains("://")) {
            LogUtil.Companion.d("WebViewActivity", "before url = " + url);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.Companion.d("WebViewActivity", "after url = " + url);
        } else {
            LogUtil.Companion.d("WebViewActivity", "nothing changed url = " + url);
        }
        // Runs after decoding so the "?" and "token=" checks inside see the real characters rather
        // than %3F or %3D.
        url = appendUserParams(url);
        LogUtil.Companion.d("WebViewActivity", "appendToken url = " + url);
        // Returning true consumes every long click, so the WebView's own long-press handling never
        // starts.
        webView.setOnLongClickListener((v) -> true);
        WebViewSettings webSettings = new WebViewSettings();
        CustomWebViewClient webViewClient = new CustomWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webViewHelper.showError(errorCode, description, failingUrl);
                StatusBarUtil.setColor(WebViewActivity.this, Color.parseColor("#FFFFFF"));
                showTitle("");
                titleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.Companion.d("==onReceivedError:" + error.getDescription());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A missing request or URL is routed as "", which is neither the back URL nor
                // http, so it ends in the ACTION_VIEW branch below.
                if (request == null || request.getUrl() == null) {
                    return shouldOverrideUrlLoading(view, "");
                }

                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page asks to close the activity by navigating to this special URL; the match
                // ignores case.
                if ("zzx://back".equalsIgnoreCase(url)) {
                    WebViewActivity.this.finish();
                    return true;
                }

                // Rewrites the os parameter to an empty value, e.g. "a?os=weapp&x=1" becomes
                // "a?os=&x=1".
                if (url != null && url.contains("os=weapp")) {
                    url = url.replace("os=weapp", "os=");
                }

                // Any URL starting with "http" in any case loads in this WebView; for the payment
                // host checked next, its redirect_url query value is sent as the Referer header
                // when present.
                if (url != null && url.toLowerCase().startsWith("http")) {
                    if (url.startsWith("https://wx.tenpay.com")) {
                        Uri uri = Uri.parse(url);
                        String refer = uri.getQueryParameter("redirect_url");
                        if (!TextUtils.isEmpty(refer)) {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", refer);
                            view.loadUrl(url, extraHeaders);
                        } else {
                            view.loadUrl(url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    // Other schemes go to the system through ACTION_VIEW; any exception while
                    // starting it, such as no matching app, is caught and logged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Always true, so the WebView never loads a URL on its own; each navigation goes
                // through loadUrl above or an external intent.
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.Companion.getInstance().d("WebViewActivity", "==onPageStarted:" + url);
                // Each new load hides a previously shown error page, so a successful retry is not
                // covered by it.
                webViewHelper.hide();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Consumes the needReload flag and restarts the load before any tracking or title
                // work runs.
                if (!needReload) {
                    needReload = true;
                    webViewHelper.hide();
                    view.reload();
                    return;
                }
                LogUtil.Companion.getInstance().d("WebViewActivity", "==onPageFinished:" + view.getUrl());
                // The page's webTrack hook is notified only when LifecycleManager is initialized,
                // with the current URL passed as a quoted script string.
                if (LifecycleManager.isInitialized()) {
                    view.loadUrl("javascript:window.webTrack.onPageFinished(\"" + view.getUrl() + "\")");
                }
                super.onPageFinished(view, url);
                // Deferred 100 ms on the title view's queue, so the page title is read after this
                // callback returns.
                titleText.postDelayed(() -> updateTitle(view), 100);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            private void updateTitle(WebView view) {
                // The page's own title is used only when neither the intent nor setTopNavigation
                // supplied one, and only if it is non-empty.
                if (title == null || title.equals("")) {
                    LogUtil.Companion.d("WebViewActivity", "title=" + view.getTitle() + "," + !TextUtils.isEmpty(view.getTitle()));
                    if (!TextUtils.isEmpty(view.getTitle())) {
                        showTitle(view.getTitle());
                        titleBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        webSettings.setWebViewClient(webViewClient);

        webView.initWebView(webSettings);


        // Album uses request code 4 and camera request code 3; onActivityResult branches on these
        // same codes.
        loadingDialog = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoActionListener() {

            @Override
            public void onAlbum() {
                destoryBimap(clipBitmap);
                imageHelper.pickImage(WebViewActivity.this, 4);

            }

            @Override
            public void onCamera() {
                destoryBimap(clipBitmap);
                imageHelper.takePhoto(WebViewActivity.this, 3);

            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }
        });


        imageHelper = PhotoPicker.newInstance(helper);

        LogUtil.Companion.d("setTopNavigation0", title);
        // With no title the bar stays hidden until setTopNavigation or a page title shows it.
        if (title == null || title.equals("")) {
            titleBar.setVisibility(View.GONE);
        } else {
            showTitle(title);
            initTitleBar(titleBar);
            titleBar.setVisibility(View.VISIBLE);
        }

        // These two page kinds draw under a transparent status bar from the start.
        if (url != null && (url.contains("/integralCenter/redpackShopping.html") || url.contains("topStatus=2"))) {
            StatusBarUtil.setTransparentForWindow(this);
        }

    }

    @Override
    protected void initData() {

        String type = "";

        // The old page path is swapped for its replacement before loading.
        if (url != null && url.contains("newProduct/qingCe.html")) {
            url = url.replace("newProduct/qingCe.html", "newProduct/recommend.html");
        }

        // Picks the subject id for two campaign pages, "370" or "371"; every other URL gets an
        // empty id.
        if (url != null && url.contains("shoppingFestival11/index.html")) {
            type = "370";
        } else if (url != null && url.contains("onePointPay/index.html")) {
            type = "371";
        }

        webView.setFromSubjectId(type);
        // Clearing with true also drops disk-cached files, so each opening fetches fresh content.
        webView.clearCache(true);
        webView.loadPage(url);

        registerJsHandlers();

        // Downloads are not handled in-app; they go to openDownloadUrl.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype,
                                     contentLength) -> openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength));

    }

    private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimetype,
                                 long contentLength) {
        // Opens the download URL in an external browsable activity and finishes this screen; if
        // starting it throws, the error is logged and this screen stays open.
        LogUtil.Companion.getInstance().e("==url:" + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshWebView(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        LogUtil.Companion.d("==refresh");
        // Reloads the stored url field with its added parameters, not the page currently shown, so
        // in-page navigation is discarded.
        webView.loadPage(url);
    }

    private void registerJsHandlers() {
        // Each name must match the handler name the page calls through the bridge.
        webView.registerHandler("setTopNavigation", (data, jsCallback) -> handleSetTopNavigation(data, jsCallback));
        webView.registerHandler("goBack", (data, jsCallback) -> handleGoBack(data, jsCallback));
        webView.registerHandler("openPhoto", (data, jsCallback) -> handleOpenPhoto(data, jsCallback));
        webView.registerHandler("saveFile", (data, jsCallback) -> handleSaveFile(data, jsCallback));
        webView.registerHandler("clickClose", (data, jsCallback) -> handleClickClose(data, jsCallback));
        webView.registerHandler("refresh", (data, jsCallback) -> refreshWebView(data, jsCallback));
    }

    /**
     * 拼接全局的url 参数
     * @param url 初始url
     * @return 拼接后的 url
     */
    private String appendUserParams(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (!url.contains("token=") && UrlConfig.isH5Host(url)) {
                if (url.contains("?")) {
                    url += "&token=" + UserInfoCache.getToken(this);
                } else {
                    url += "?token=" + UserInfoCache.getToken(this);
                }
            }

            if (!url.contains("userid=")) {
                if (url.contains("?")) {
                    url += "&userid=" + UserInfoCache.getUserId(this);
                } else {
                    url += "?userid=" + UserInfoCache.getUserId(this);
                }
            }

            if (!url.contains("channel=")) {
                if (url.contains("?")) {
                    url += "&channel=" + TCSystemUtil.getChannel(this);
                } else {
                    url += "?channel=" + TCSystemUtil.getChannel(this);
                }
            }
        }
        return url;
    }



    private void handleSetTopNavigation(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        LogUtil.Companion.d("WebViewActivity", "title=setTopNavigation");
        // Title is always overwritten, becoming null when the payload has none; an unparsable
        // color makes Color.parseColor throw out of this handler.
        JSONObject jsonObject = JSON.parseObject(data.toString());
        String status = jsonObject.getString("status"); //1 无导航，2 通栏显示，其余值：显示导航
        String color = jsonObject.getString("color");
        title = jsonObject.getString("title"); //导航标题

        LogUtil.Companion.d("setTopNavigation", data.toString());
        if (status != null && status.equals("1")) {
            titleBar.setVisibility(View.GONE);
            if (color != null && !color.equals("")) {
                StatusBarUtil.setColor(this, Color.parseColor(color));
            } else {
                StatusBarUtil.setColor(this, Color.WHITE);
            }
        } else if (status != null && status.equals("2")) { //全屏沉浸状态
            titleBar.setVisibility(View.GONE);
            StatusBarUtil.setTransparentForWindow(this);
            // A color that is not dark gives setTextDark(false), while a dark or missing color
            // gives setTextDark(true).
            if (color != null && !StatusBarUtil.isDarkColor(Color.parseColor(color))) {
                StatusBarUtil.setTextDark(this, false);
            } else {
                StatusBarUtil.setTextDark(this, true);
            }

        } else { //返回，title
            // Any color other than exactly "#ffffff" (even "#FFFFFF") gives a colored bar with
            // white text and arrow; null or "#ffffff" gives black on white.
            if (color != null && !color.equals("#ffffff")) {
                titleText.setTextColor(Color.WHITE);
                leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_white);
                titleBar.setBackgroundColor(Color.parseColor(color));
                StatusBarUtil.setColor(this, Color.parseColor(color));
            } else {
                titleText.setTextColor(Color.BLACK);
                titleBar.setBackgroundColor(Color.WHITE);
                leftImageView.setImageResource(R.drawable.ic_toolbar_arrow_left_black);
                StatusBarUtil.setColor(this, Color.WHITE);
            }

            showTitle(title);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    private void handleOpenPhoto(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        // Unboxing throws when "type" is missing; type 2 picks a video under request code 5, and
        // every other value opens the photo chooser.
        int type = jsonObject.getInteger("type");
        if (type == 2) { //视频
            imageHelper.pickVideo(this, 5);
            return;
        }
        loadingDialog.show();
    }

    private void handleGoBack(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        try {
            // Status "1" closes the screen, and anything else goes back as a JS-initiated press; a
            // null status makes equals throw, and the outer catch then closes the screen.
            String status = "";
            try {
                status = JSON.parseObject(data.toString()).getString("status");//1：关闭,0：后退
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {
                finish();
            } else {
                handleBackPressed(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void handleSaveFile(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        // 没有授权
        if (Build.VERSION.SDK_INT >= 33) {
            if (helper.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                TCPermissionsActivity.startActivityForResult(this, TCPermissionsActivity.PERMISSONS_REQUEST_CODE,
                        Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                return;
            }
        } else {
            if (helper.anyPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                TCPermissionsActivity.startActivityForResult(this, TCPermissionsActivity.PERMISSONS_REQUEST_CODE,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }

        // The file is saved by DownPhotoWorker once a network is connected; index -1 is passed
        // along with the path.
        String filePath = JSON.parseObject(data.toString()).getString("filePath");

        // 创建约束条件
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data inputData = new Data.Builder()
                .putString("filePath", filePath)
                .putInt("index", -1)
                .build();

        // 创建后台任务
        OneTimeWorkRequest downloadTask = new OneTimeWorkRequest.Builder(DownPhotoWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();

        // 将任务提交给WorkManager
        WorkManager.getInstance(this).enqueue(downloadTask);

    }

    private void handleClickClose(Object data, WVJBWebView.ResponseCallback jsCallback) throws JSONException {
        //点击返回按钮，已经有标志位去判断是返回上一个界面，还是显示产品模块
        String dataStr = data.toString();
        // Only payloads that look like JSON objects are parsed; a missing isOperation key sets the
        // flag to "".
        if (!dataStr.equals("") && data.toString().startsWith("{")) {
            JSONObject jsonObject = JSON.parseObject(data.toString());
            operationFlag = (jsonObject.getString("isOperation") != null) ? jsonObject.getString("isOperation") : "";
        }
    }

    /**
     * An empty or null script means a plain reload with the error page hidden; otherwise the
     * script runs in the page.
     */
    private void reloadUrl(String js) {
        if (webView != null) {
            if (TextUtils.isEmpty(js)) {
                try {
                    webViewHelper.hide();
                    webView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    webView.callJs(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These checks use the result code and are independent of the request-code branches below,
        // so one result can trigger both.
        if (resultCode == 4) {
            setResult(4, data);
            finish();
        }
        if (resultCode == 2) {
            webViewHelper.hide();
            webView.reload();
        }

        // Camera result: crop the captured file, save the crop and upload it; a null crop returns
        // without notifying the page.
        if (requestCode == 3) {

            File file = imageHelper.getImageFile();
            clipBitmap = BitmapUtil.getClipBitmap(file.getPath());
            if (clipBitmap == null) {
                return;
            }

            String url = imageHelper.saveCroppedBitmap(this, clipBitmap, file.getPath());
            if (url != "") {
                LogUtil.Companion.getInstance().d("url." + url);
                uploadFile(url);
            } else {
                TCToastUtils.showToast(this, "图片不存在");
            }

        } else if (requestCode == 4) {

            // A cancelled album pick still answers the page with an empty file info.
            if (data == null) {
                webView.callHandler("getFileInfo", "");
                return;
            }
            String url = imageHelper.getImagePathFromIntent(this, data);
            clipBitmap = BitmapUtil.getClipBitmap(url);

            Uri uri = data.getData();

            if (uri.toString().contains("file://")) {
                clipBitmap = BitmapUtil.getClipBitmap(uri.getPath());
                url = imageHelper.saveCroppedBitmap(this, clipBitmap, uri.getPath());
                if (url != "") {
                    uploadFile(url);
                } else {
                    TCToastUtils.showToast(this, "图片不存在");
                }
            } else if (url != null && !url.equals("")) {
                clipBitmap = BitmapUtil.getClipBitmap(url);
                String compressedFilePath = imageHelper.processImage(this, url, clipBitmap);
                if (compressedFilePath != "") {
                    LogUtil.Companion.getInstance().d("url." + compressedFilePath);
                    uploadFile(compressedFilePath);
                }
            } else {
                TCToastUtils.showToast(this, "选择图片不支持");
            }

        } else if (requestCode == 5) {
            if (data == null) {
                webView.callHandler("getFileInfo", "");
                return;
            }
            Uri uri = data.getData();
            String path = imageHelper.getFilePath(this, uri);
            if (path != null && !path.equals("")) {
                try {
                    File videoFile = new File(path);
                    long videoSize = videoFile.length();
                    // Limit is 100 * 1024 * 1024 = 104857600 bytes; a larger video gets a toast
                    // and the page receives no getFileInfo call.
                    if (videoSize > 100 * 1024 * 1024) {
                        TCToastUtils.showToast(this, "文件大于100M");
                        return;
                    }
                    uploadFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }


    /**
     * Uploads the file as multipart field "file"; success sends the returned url to getFileInfo,
     * failure sends "", and onFinish dismisses the progress dialog either way.
     */
    private void uploadFile(String url) {
        SimpleRequest request = new SimpleRequest();
        request.addFile("file", new File(url));
        DialogUtils.showSafely(WebViewActivity.super.loadingDialog);
        HttpApiClient.getInstance(this).post(ApiEndpoints.OSS_UPLOAD_API, request, new Callback() {
            @Override
            public void onSuccess(JSONObject o) {
                String fileUrl = o.getString("url");
                webView.callHandler("getFileInfo", fileUrl);
            }

            @Override
            public void onFail(String errorMsg) {
                webView.callHandler("getFileInfo", "");
            }

            @Override
            public void onFinish() {
                DialogUtils.dismissSafely(WebViewActivity.super.loadingDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The toolbar back arrow uses the same path as the system back button.
        if (v.getId() == com.evsazo.lwblibrary.ResourceIds.ViewIds.left_image) {
            LogUtil.Companion.d("title_left_image", "" + operationFlag);
            onBackPressed();
        }
    }

    @Override
    protected void addListener() {
        leftImageView.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        handleBackPressed(false);
    }

    /**
     * Order matters: the page's close hook wins first, then the empty placeholder page closes with
     * result 5, then WebView history, and at the root the newcomer page, on a non-JS press with no
     * error page, shows its product module instead of closing.
     */
    private void handleBackPressed(boolean isByJs) {
        LogUtil.Companion.d("onBackPressed", "url byJs：" + isByJs);
        if (operationFlag.equals("1")) {
            webView.callJs("isClickClose");
        } else {
            LogUtil.Companion.d("onBackPressed", "url2 = " + webView.getUrl());
            if ("file:///android_asset/emptyApp.html".equals(webView.getUrl())) {
                setResult(5);
                super.onBackPressed();
                return;
            }
            if (webView.canGoBack()) {
                webViewHelper.hide();
                webView.goBack();
            } else {
                if (!isByJs) {
                    String url = webView.getUrl();
                    LogUtil.Companion.d("onBackPressed", "url = " + url);
                    if (url != null && url.contains("/ExclusiveNewcomers/index.html")) {
                        boolean isErrorShowing = webViewHelper != null && webViewHelper.isShowing();
                        LogUtil.Companion.d("onBackPressed", "isErrorShowing = " + isErrorShowing);
                        if (!isErrorShowing) {
                            webView.callJs("backShowProductModle");
                            return;
                        }
                    }
                }

                setResult(5);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destroying the WebView so no event reaches a destroyed page; the path
        // history is cleared only when LifecycleManager is initialized.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        if (LifecycleManager.isInitialized()) {
            WebPathHistory.clear();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // After login the page reloads so the new session is picked up.
        reloadUrl(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the pause to the WebView, which onResume undoes.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWeb refreshWeb) {
        // The event's first component is run as script, and a null or empty value means a plain
        // reload.
        reloadUrl(refreshWeb.component1());
    }
}
