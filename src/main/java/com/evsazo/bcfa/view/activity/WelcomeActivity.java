/*
 * Acts as the launch screen. It runs window setup, environment checks and a native verify, then
 * reads a stored privacy state and either shows a consent popup or goes straight to SDK setup.
 * Both consent paths end in preLogin, which loads a startup ad. showAdvert then starts a
 * per-second CountdownTask or opens the main screen at once. Every exit funnels into
 * startMainActivity, which is guarded by mainStarted. It picks a link from the launch URI or from
 * installPath (filled by the OpenInstall callbacks), opens the main route and finishes.
 * privacyState also gates the lifecycle forwarding to the analytics SDKs.
 */
package com.evsazo.bcfa.view.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.chinatelecom.account.sdk.CtAuth;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.app.AppConstants;
import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.bean.banner.AdvertHomePageImageBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.utils.AppUtils;
import com.evsazo.lwblibrary.utils.BaseJumpUtil;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.DebugChecker;
import com.evsazo.lwblibrary.utils.EmulatorChecker;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.utils.XposedChecker;
import com.evsazo.lwblibrary.utils.cache.ProxyVideoCacheManager;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.evsazo.lwblibrary.utils.shared.SharedPreUtil;
import com.evsazo.lwblibrary.utils.system.OAIdHelper;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.baidu.location.LocationClient;
import com.baidu.mobads.action.BaiduAction;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;

import kotlin.Pair;

import app.analytics.StatisticsUtil;
import app.api.ApiEndpoints;
import app.log.core.AdSdkConfig;
import app.log.core.AppLog;
import qmyx.http.Callback;
import app.http.HttpApiClient;
import qmyx.http.RequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.callback.ConditionalCallback;
import app.callback.SimpleCallback;
import qmyx.model.ChannelInfo;
import app.config3.OpenInstall;
import app.permission.PermissionEventHandler;
import qmyx.popup.PrivacyPopup;
import app.device.PushManager;
import com.alibaba.android.arouter.launcher.ARouter;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Loaded in onCreate with mAnimationListener attached, whose end callback calls initData.
     */
    Animation splashAnimation;
    /**
     * Created by showAdvert and package-visible so CountdownTask can cancel it at zero; onDestroy
     * cancels it too.
     */
    Timer countdownTimer;
    private PrivacyPopup privacyDialog;
    /**
     * Read from preferences key bcfa_is_new_user_pri in initData and set to 1 on agree;
     * onNewIntent, onPause and onResume act only when it is 1.
     */
    private int privacyState = 0;
    /**
     * Path saved by saveInstallPath from a parsed OpenInstall payload; getLinkPath falls back to
     * it when the launch URI gives no path, and empty means none.
     */
    private String installPath = "";
    static {
        System.loadLibrary("ytjjlib");
    }
    /**
     * Implemented in the native library; onCreate finishes on any non-null result other than "1",
     * and null lets startup continue.
     */
    public native String isVerify(Context context);
    /**
     * True only for two exact channel names. These channels defer skipInit until consent, and on
     * refusal they report a visit and close instead of loading the ad.
     */
    private boolean isOemChannel() {
        String channel = TCSystemUtil.getChannel(this);
        return "xiaomi".equals(channel) || "huawei".equals(channel);
    }
    /** 加载启动页广告，结果交给 showAdvert */
    private void navigateNext() {
        // Reached from preLogin in both branches, from the refusal path of other channels and from
        // onActivityResult.
        new WelcomeStartupHelper().loadStartupAdvert(
                this,
                this::showAdvert
        );
    }

    /**
     * Event factory for the customer-service SDK: only type 5 gets a PermissionEventHandler bound
     * to this activity, and every other type gets null.
     */
    private UnicornEventBase createEventProcessor(int type) {
        if (type == 5) {
            return new PermissionEventHandler(this);
        }
        return null;
    }

    /**
     * Builds options that pull messages from the server and route SDK events through
     * createEventProcessor via a method reference.
     */
    private YSFOptions createYsfOptions() {
        YSFOptions options = new YSFOptions();
        options.isPullMessageFromServer = true;
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        SDKEvents sdkEvents = new SDKEvents();
        options.sdkEvents = sdkEvents;
        sdkEvents.eventProcessFactory = this::createEventProcessor;
        return options;
    }
    /**
     * Navigates only when BtnClickUtil.isFastClick returns true for this view; a repeated call is
     * ignored by the mainStarted guard anyway.
     */
    private void onSkipClick(View v) {
        if (BtnClickUtil.isFastClick(this, v)) {
            startMainActivity(true);
        }
    }

    /**
     * Requests the main screen with isJump false before opening the ad's URL; the countdown keeps
     * ticking, but its later startMainActivity call is a no-op.
     */
    private void onAdClick(CustomImageView ivAds, Pair data, View v) {
        startMainActivity(false);
        BaseJumpUtil.INSTANCE.openUrl(this, ivAds, (AdvertHomePageImageBean) data.getFirst());
    }
    /**
     * Receives the ad bean and its local image File from the loader. A finishing activity ignores
     * the result, and null data means no ad, so the main screen opens at once with isJump true.
     */
    private void showAdvert(Pair data) {
        if (isFinishing()) {
            return;
        }
        if (data == null) {
            startMainActivity(true);
            return;
        }

        CustomImageView ivAds = findViewById(R.id.iv_advs);
        View btnSkip = findViewById(R.id.ll_pass);
        TextView tvCountdown = findViewById(R.id.tv_seconds);

        ivAds.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        ivAds.setImage((File) data.getSecond());

        ivAds.setOnClickListener(v -> onAdClick(ivAds, data, v));
        btnSkip.setOnClickListener(v -> onSkipClick(v));

        // 每秒刷新一次倒计时
        countdownTimer = new Timer();
        // A delay of 0 shows the first number immediately, and the pair is passed so the task can
        // read its start seconds from the bean.
        countdownTimer.schedule(new CountdownTask(this, data, tvCountdown), 0, 1000);
    }
    /**
     * Logs the elapsed time since s (e.g. s=1000 and callback at 1350 gives 350), then on result 0
     * copies operatorType and expiredTime from data into static BaseApplication fields. Any parse
     * error is caught and printed.
     */
    private static void onPreLoginResult(long s, String response) {
            long e = System.currentTimeMillis();
            LogUtil.Companion.d("requestPreLogin","cost ---> : " + (e - s));
            LogUtil.Companion.d("requestPreLogin","requestPreLogin ---> result : " + response);
            try {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getIntValue("result") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    BaseApplication.oneKeyPreLoginOperatorType = data.getString("operatorType");
                    BaseApplication.oneKeyPreLoginExpiredTime = data.getLong("expiredTime");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

    }

    /**
     * 获取openinstall携带的路径
     */
    ConditionalCallback wakeUpListener = new ConditionalCallback() {
        @Override
        public void onUnhandled(ChannelInfo wakeupData) {
            Log.e("OpenInstall","==getWakeUp : wakeupData = " +  wakeupData.toString());
            try {
                if (wakeupData.packChannel != null && !wakeupData.isInvalid()) {
                    BaseApplication.getInstance().setPackChannel(wakeupData.packChannel);
                }
                Log.e("OpenInstall","==getWakeUp : wakeupData2 = " + wakeupData.wakeupPath + "/installPath:" + installPath);
                if (!wakeupData.wakeupPath.isEmpty() && !wakeupData.wakeupPath.equals("")) {
                    try {
                        JSONObject content = JSON.parseObject(wakeupData.wakeupPath);
                        saveInstallPath(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * 保存 openinstall 携带的自定义路径参数
     */
    private void saveInstallPath(JSONObject content) {
        // Once a path is stored, only a different one is adopted. E.g. stored "a" with incoming
        // "a" leaves installPath untouched, while incoming "b" sets installPath to "b" and stores
        // it. A missing or empty "path" does nothing.
        boolean openInstall = SharedPreUtil.get("key_open_install", false);
        String openInstallPath = SharedPreUtil.get("key_open_install_path", "");
        if (content.getString("path") != null && !content.getString("path").isEmpty()) {
            if (openInstall) {
                if (!content.getString("path").equals(openInstallPath)) {
                    installPath = content.getString("path");
                    SharedPreUtil.set("key_open_install",true);
                    SharedPreUtil.set("key_open_install_path",installPath);
                }
            } else  {
                installPath = content.getString("path");
                SharedPreUtil.set("key_open_install",true);
                SharedPreUtil.set("key_open_install_path",installPath);
            }
            Log.e("OpenInstall","==getWakeUp : installPath = " + installPath);
        }
    }

    /**
     * Sends a click-type event with an empty page name and is_first_time "1"; it runs inside
     * startMainActivity, so at most once per instance.
     */
    private void reportFirstOpen() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("is_first_time","1");
        StatisticsUtil.sendPageEventWithItem(this,StatisticsUtil.TYPE_CLICK,"",jsonObject);
    }

    /**
     * Creates the helper once, and the device-id query runs only on API 29 and above. Results
     * arrive in onOaIdResult, which may lead to a second query with a certificate.
     */
    private void initOaid() {
        if (oaIdHelper == null) {
            oaIdHelper = new OAIdHelper((isSupport, oaid) -> WelcomeActivity.this.onOaIdResult(isSupport,oaid));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                oaIdHelper.getDeviceIds(this);
            }
        }
    }

    /**
     * Read and set inside the synchronized startMainActivity, so skip, ad click, countdown and the
     * other callers open the main screen at most once.
     */
    private boolean mainStarted = false;
    /**
     * Precedence: a non-empty, URL-decoded path query parameter, else a non-empty installPath,
     * else null; a decode failure yields null with no fallback. Any pushId parameter is stored on
     * the way. E.g. ?path=%2Fgoods%2F1 gives "/goods/1".
     */
    private String getLinkPath() {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        Log.e("OpenInstall","==getLinkPath : installPath=" + installPath + "/uri:" + uri);
        String linkPath =  null;
        if (uri != null) {
            linkPath =  uri.getQueryParameter("path");
            String pushId = uri.getQueryParameter("pushId");
            if (!TextUtils.isEmpty(pushId)) {
                SharedPreUtil.getInstance(this).put("key_push_push_id",pushId);
            }
            if (!TextUtils.isEmpty(linkPath)) {
                try {
                    linkPath = URLDecoder.decode(linkPath, "UTF-8");
                    LogUtil.Companion.d("linkPath",linkPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    linkPath = null;
                }
            } else if (installPath != null && !installPath.isEmpty()) {
                linkPath = installPath;
            }
        } else {
            if (installPath != null && !installPath.isEmpty()) {
                linkPath = installPath;
            }
        }
        return linkPath;
    }
    /**
     * 跳转主界面
     */
    final synchronized void startMainActivity(boolean isJump) {
        if(mainStarted){
            return;
        }
        mainStarted = true;
        initVisitor();
        reportFirstOpen();
        String navigatePath = getLinkPath();
        // A pending link forces isJump false, so the main route gets needLogin "0" even after skip
        // or countdown; it is "1" only when isJump survives.
        if (!TextUtils.isEmpty(navigatePath)) {
            isJump = false;
        }
        ARouter.getInstance().build("/qmyx/main/activity")
                .withInt("index", 0).withString("needLogin", isJump ?"1":"0").navigation();
        Log.e("OpenInstall","startMainActivity linkPath:" + navigatePath + "/installPath:" + installPath);
        // Link navigation follows the main route request, and the activity then finishes.
        navigateToLink(navigatePath);
        WelcomeActivity.this.finish();

    }

    /**
     * Does nothing for a null or empty path; navigation exceptions are caught and printed, so
     * startMainActivity still reaches finish.
     */
    private void navigateToLink(String linkPath) {
        if (!TextUtils.isEmpty(linkPath)) {
            Log.e("OpenInstall","linkPath linkPath0:" + linkPath + "/installPath:" + installPath);
            try {
                Log.e("welcomeActivity","getWakeUp:" + linkPath);
                BaseJumpUtil.INSTANCE.navigation(WelcomeActivity.this, linkPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For logged-out users it fires an asynchronous pre-login with the start time captured for
     * cost logging, then calls navigateNext without waiting. Logged-in users go straight to
     * navigateNext.
     */
    private void preLogin(){
        if(!UserInfoCache.isLogin(this)){
            final long s = System.currentTimeMillis();
            CtAuth.getInstance().requestPreLogin(null, (String response) ->
                    onPreLoginResult(s, response)
            );
        navigateNext();
        }else {
            navigateNext();
        }
    }

    /**
     * Sets the map key and the privacy-agreement flag; it is called only from the consent paths,
     * types 1 and 3.
     */
    private void initLocationClient() {
        LocationClient.setKey(AppConstants.ThirdPartyKeys.INSTANCE.getBaiduMapAk());
        LocationClient.setAgreePrivacy(true);//设置同意隐私合规
    }

    /**
     * Skipped for one device brand; any Throwable from setup is caught, so a failing SDK does not
     * stop startup.
     */
    private void initBaiduAction() {
        if (!"google".equals(Build.BRAND) ) {
            try {
                BaiduAction.setPrintLog(false);
                long baiduAppId = 16790L;
                String baiduSecret = "YOUR_BAIDU_ACTION_SECRET";
                BaiduAction.init(this, baiduAppId, baiduSecret);
                BaiduAction.setActivateInterval(this, 7);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily by initOaid; fetchCertificate uses it from a network callback that only
     * onOaIdResult triggers, so it exists by then.
     */
    private OAIdHelper oaIdHelper;

    /**
     * Set once a non-empty certificate arrives, so fetchCertificate sends no further requests.
     */
    boolean certLoaded = false;
    /**
     * Publishes the id and support flag into static fields; an unsupported result calls
     * fetchCertificate, which retries the id query with a server-supplied certificate.
     */
    private void onOaIdResult(boolean isSupport, String oaid) {
        BaseApplication.oaId = oaid;
        BaseApplication.isSupported = isSupport;
        LogUtil.Companion.getInstance().d("_OaId","==oaId:" + oaid + "  /isSupported:" + isSupport);
        if (!isSupport) {
            fetchCertificate();
            return;
        }
    }

    /**
     * Marks the app active and reports first open under a fixed source tag; initTurbo calls it
     * right after TurboAgent.init.
     */
    private void initKuaishouAgent() {
        LogUtil.Companion.getInstance().d("[KS_LOG","TurboSDK==oaId 2:" + BaseApplication.oaId);
        TurboAgent.onAppActive();
        StatisticsUtil.reportFirstOpen(this,"kuaishou");
    }

    /**
     * Initialises TurboAgent only in the process named like the package; a null process name also
     * skips it.
     */
    private void initTurbo() {
        String curPrecess = getProcessName(this);
        if (getPackageName().equals(curPrecess)) {
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(this)
                    .setAppId("YOUR_KUAISHOU_APP_ID")
                    .setAppName("quanminyanxuan")
                    .setAppChannel(TCSystemUtil.getChannel(this))
                    .setEnableDebug(false)
                    .build();
            TurboAgent.init(config);
            initKuaishouAgent();
        }
    }

    /**
     * Configures AppLog with logging, debug and crash capture off and errors routed to onSdkError;
     * only the type 1 path calls it.
     */
    private void initAdSdk() {
        AdSdkConfig config = new AdSdkConfig("YOUR_APPLOG_APP_ID", TCSystemUtil.getChannel(this));
        config.setLogLevel(0);
        config.setErrorCallback(WelcomeActivity::onSdkError);
        config.setDebug(false);
        config.setLogEnabled(false);
        config.setCrashEnabled(false);
        AppLog.init(this, config);
    }

    private static void onSdkError(String message, Throwable e) {
    }
    /**
     * Reports first-open and opened-today statistics, then posts the device UUID as account to the
     * visitor endpoint. Only success is logged; failures are ignored.
     */
    private void initVisitor() {
        LogUtil.Companion.getInstance().d("==initVisitor0:");
        StatisticsUtil.reportFirstOpen(this,"");
        StatisticsUtil.reportOpenToday(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account", TCSystemUtil.getUUId(this));
        HttpApiClient.getInstance(this).postObject(ApiEndpoints.visitorVisitApi, jsonObject, new Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.Companion.getInstance().d("==initVisitor:" + jsonObject.toJSONString());
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sets the global player factory; player logging follows the application's debug flag.
     */
    private void initVideoPlayer() {
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())//使用ijk内核
                .setLogEnabled(BaseApplication.getInstance().isDebug())
                .build());
    }

    /**
     * On API 28 and above, processes may not share one WebView data directory, so each non-main
     * process gets its own name as the suffix; exceptions are caught.
     */
    private void setWebViewSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName(this);
                //非主进程按进程名指定 WebView 数据目录后缀
                if (processName != null && !"com.evsazo.bcfa".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Two sources feed saveInstallPath: decodeIntent reads the launch intent through
     * wakeUpListener, and getInstall reads install-time parameters. Both apply packChannel the
     * same way.
     */
    private void initOpenInstall() {
        //获取OpenInstall快速安装参数
        OpenInstall.decodeIntent(getIntent(), wakeUpListener);
        OpenInstall.getInstall(new SimpleCallback() {
            @Override
            public void onData(ChannelInfo wakeupData) {
                Log.e("OpenInstall","==getWakeInstall : wakeupData getInstall = " +  wakeupData.toString());
                try {
                    if (wakeupData.packChannel != null && !wakeupData.isInvalid()) {
                        BaseApplication.getInstance().setPackChannel(wakeupData.packChannel);
                    }
                   Log.e("OpenInstall","==getWakeInstall : wakeupData2 = " + wakeupData.wakeupPath + "/installPath:" + installPath);
                    if (!wakeupData.wakeupPath.isEmpty() && !wakeupData.wakeupPath.equals("")) {
                        try {
                            JSONObject content = JSON.parseObject(wakeupData.wakeupPath);
                            saveInstallPath(content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Resets the override configuration to defaults before building the context, so the derived
     * context drops any non-default font scale.
     */
    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        overrideConfiguration.setToDefaults();
        return super.createConfigurationContext(overrideConfiguration);
    }

    /**
     * Returns the resources as they are when the font scale is already 1.0. Otherwise it writes a
     * default configuration into them so text ignores the system font size. Errors fall back to
     * the superclass resources.
     */
    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            if (res == null || res.getConfiguration().fontScale == 1.0f) {
                return res;
            }
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        }catch (Exception e){
            e.printStackTrace();
            return super.getResources();
        }
    }

    public int getLayoutView() {
        return R.layout.activity_welcome;
    }

    /**
     * Starts the audit-flag request and loads privacyState. On API 25 and above it runs skipInit
     * at once, except on the two channels, which wait for consent. State 0 shows the popup, built
     * only once; any other stored value goes to type 3.
     */
    protected void initData() {
        fetchAuditFlag();
        privacyState = MySharedPrences.getInt(this, "bcfa_is_new_user_pri", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (isOemChannel()) {
                if (privacyState == 1) {
                    skipInit();
                }
            } else {
                skipInit();
            }
        }
        if (privacyState == 0) {
            if (privacyDialog == null) {
                privacyDialog = new PrivacyPopup(this, new PrivacyPopup.PrivacyCallback() {

                    @Override
                    public void onDisagree() {
                        WelcomeActivity.this.privacyDialog.dismiss();
                        initByPrivacyState(2);

                    }

                    @Override
                    public void onAgree() {
                        // Consent is persisted before setup, so later launches take the type 3
                        // path; firstPri is set to 1 as well.
                        WelcomeActivity.this.privacyDialog.dismiss();
                        MySharedPrences.putInt(WelcomeActivity.this, "bcfa_is_new_user_pri", 1);
                        WelcomeActivity.this.privacyState = 1;
                        BaseApplication.firstPri = 1;
                        initByPrivacyState(1);
                    }
                });
            }
            privacyDialog.show();
        } else {
            initByPrivacyState(3);
        }
    }
    /**
     * Type 1 (just agreed) runs the full setup, including crash reporting, the ad SDK, the video
     * player, the WebView suffix and one-tap login init. Type 2 (refused) makes the two channels
     * report a visit and close, while others go to the ad flow without SDK setup. Type 3 (stored
     * consent) runs a smaller set. Types 1 and 3 both end in preLogin.
     */
    private void initByPrivacyState(int type) {
        LogUtil.Companion.d("toMainType",type);
        if (type == 1) {
            if(isOemChannel()){
                skipInit();
            }
            DebugChecker.INSTANCE.debugCheck();
            initUnicorn();
            initOaid();
            initVideoPlayer();
            OpenInstall.setDebugMode(BaseApplication.getInstance().isDebug());
            OpenInstall.setEnabled(true);
            //初始化OpenInstall
            OpenInstall.init(this);
            initOpenInstall();
            setWebViewSuffix();
            initBaiduAction();
            initLocationClient();
            initTurbo();
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            initAdSdk();
            PushManager.INSTANCE.startPush();
            // 初始化一键登录 SDK
            CtAuth.getInstance().init(this, AppConstants.ThirdPartyKeys.INSTANCE.getOneKeyLoginAppId(), AppConstants.ThirdPartyKeys.INSTANCE.getOneKeyLoginSecret(), false);
            // 预取号

            preLogin();
            // Analytics starts only when UrlConfig.isEnabled(), and the policy grant is submitted
            // as true because this path follows consent.
            if (UrlConfig.isEnabled()) {
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY", TCSystemUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.submitPolicyGrantResult(this, true);
            }
        } else if (type == 2) {
            if (isOemChannel()) {
                initVisitor();
                finish();
            } else {
                navigateNext();
            }
        } else if (type == 3) {
            initUnicorn();
            initOaid();
            initOpenInstall();
            initBaiduAction();
            initLocationClient();
            initTurbo();
            PushManager.INSTANCE.startPush();
            preLogin();
            if (UrlConfig.isEnabled()) {
                UMConfigure.init(this, "YOUR_UMENG_APP_KEY", TCSystemUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.submitPolicyGrantResult(this, true);
            }
        }
    }
    private void initUnicorn(){
        Unicorn.initSdk();
    }

    private void skipInit() {
    }
    /**
     * Scans the running processes for the current pid. It returns null when none matches or the
     * lookup throws (e.g. a null list). Used by initTurbo and setWebViewSuffix.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Only the end callback acts, by calling initData.
     */
    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            initData();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A non-default font scale triggers getResources, whose override writes the default
        // configuration back into the resources.
        if (newConfig != null && newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // requestWindowFeature must come before setContentView; a failure is caught so startup
            // continues.
            super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //将头部颜色与状态栏所融为一体
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setNavigationBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        // 清除所有缓存
        ProxyVideoCacheManager.clearAllCache(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        EmulatorChecker.INSTANCE.check();
        XposedChecker.check();
        // A verify failure shows a toast and finishes before any later setup runs.
        String verify = isVerify(this);
        if (verify != null && !verify.equals("1")) {
            TCToastUtils.showToast(this,"错误程序，请到应用市场重新下载安装！");
            finish();
            return;
        }
        LogUtil.Companion.getInstance().d("==url MD5:" + AppUtils.getSingInfo(this,"MD5"));
        LogUtil.Companion.getInstance().d("==url SHA1:" + AppUtils.getSingInfo(this,"SHA1"));
        LogUtil.Companion.getInstance().d("==url SHA256:" + AppUtils.getSingInfo(this,"SHA256"));
        // Started from the launcher while not the task root means the task already exists, so the
        // splash closes and the existing screens stay.
        if (!WelcomeActivity.this.isTaskRoot()) {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    WelcomeActivity.this.finish();
                    return;
                }
            }

        } else {
            //清除推送id
            SharedPreUtil.getInstance(this).put("key_push_push_id","");
            // Root launches clear the stored push id first, so only an id from this launch URI
            // survives.
            saveIntentPushId();
        }
        splashAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.anim_open_app);

        splashAnimation.setAnimationListener(mAnimationListener);
        initData();
    }

    /**
     * Stores a non-empty pushId query parameter in both BaseApplication.pushId and preferences;
     * getLinkPath repeats the preference write later.
     */
    private void saveIntentPushId() {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        if (uri != null) {
            String pushId = uri.getQueryParameter("pushId");
            if (!TextUtils.isEmpty(pushId)) {
                BaseApplication.pushId = pushId;
                SharedPreUtil.getInstance(this).put("key_push_push_id",pushId);
            }
        }
    }

    /**
     * The key's case depends on UrlConfig.isEnabled(). On success a non-null paramValue replaces
     * BaseApplication.appAudit; otherwise the old value stays.
     */
    private void fetchAuditFlag() {
        RequestParams params = new RequestParams();
        if (UrlConfig.isEnabled()) {
            params.put("key", "android_auditing");
        } else {
            params.put("key", "ANDROID_AUDITING");
        }
        HttpApiClient.getInstance(this).get(ApiEndpoints.sysConfigByKeyClassifyApi, params, new Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject.getString("paramValue") != null) {
                    BaseApplication.appAudit = jsonObject.getString("paramValue");
                }
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void fetchCertificate() {
        if (certLoaded) return;
        RequestParams params = new RequestParams();
        params.put("key", "OAID_CERTIFICATE");
        HttpApiClient.getInstance(this).get(ApiEndpoints.sysConfigByKeyClassifyApi, params, new Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The value is rebuilt into PEM form: BEGIN/END markers are stripped, spaces
                // become newlines and the markers are re-added. E.g. "AAA BBB" becomes the BEGIN
                // line, AAA, BBB, then the END line.
                String certificate = jsonObject.getString("paramValue");
                if (!TextUtils.isEmpty(certificate)) {
                    // Set before the second query, so a repeated unsupported result does not
                    // refetch.
                    certLoaded = true;

                    String prettyCert = "-----BEGIN CERTIFICATE-----\n" + certificate.replace("-----BEGIN CERTIFICATE-----", "")
                            .replace("-----END CERTIFICATE-----", "").replace(" ", "\n") + "\n-----END CERTIFICATE-----";
                    oaIdHelper.getDeviceIds(WelcomeActivity.this, prettyCert);
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onFinish() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code 100 or result code 1 is enough to resume the flow through
        // navigateNext.
        if (requestCode == 100 || resultCode == 1) {
            navigateNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup and cancelling the timer stop CountdownTask from calling
        // startMainActivity on a destroyed activity.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        wakeUpListener = null;
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-decodes OpenInstall data from a new intent only when privacyState is 1.
        if (privacyState == 1) {
            OpenInstall.decodeIntent(intent, wakeUpListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is forwarded to the analytics SDKs only when privacyState is 1, matching the
        // consent that gates their setup.
        if (privacyState == 1) {
            AppLog.onContextPaused(this);
            TurboAgent.onPagePause(this);
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume forwarding uses the same privacyState 1 condition as onPause, so the pause and
        // resume calls stay paired.
        if (privacyState == 1) {
            AppLog.onContextResumed(this);
            TurboAgent.onPageResume(this);
            MobclickAgent.onResume(this);
        }
    }
}
