package app.config3;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import app.callback.Callback;
import app.callback.FlaggedCallback;
import app.callback.GenericCallback;
import app.callback.ResultListener;
import app.apk.DeepLinkManager;
import app.apk.TaskResult;
import app.apk.OpenInstallConfig;
import app.apk.Logger;
import app.apk.MetaDataReader;
import app.permission.PermissionChecker;

/**
 * Entry point of the install SDK.
 */
public final class OpenInstall {

    /**
     * init state
     */
    private static volatile boolean  initialized = false;


    /**
     * non-static access
     */
    private OpenInstall() {
    }


    /**
     * @return sdk version
     */
    public static @NonNull String getSdkVersion() {
        return "2.8.1";
    }

    // instance ----------------------------------------------------------------
    public static void setDebugMode(boolean enable) {
        // Global switch read by every debug-gated log and warning call in this class.
        Logger.debug = enable;
    }
    /**
     * open or close sdk function
     * @param enabled
     */
    @Deprecated
    public static void setEnabled(boolean enabled) {
        OpenInstallConfig.getInstance().setEnabled(enabled);
    }

    /**
     * PB option enabled
     * set false to disable PB
     * @param enabled
     */
    public static void setPbEnabled(boolean enabled) {
        OpenInstallConfig.getInstance().setPbEnabled(enabled);
    }

    public static void setBindData(String data) {
        OpenInstallConfig.getInstance().setBindData(data);
    }

    public static void setClipData(@Nullable ClipData data) {
        OpenInstallConfig.getInstance().setClipData(data);
        // Supplying clip data directly also switches the PB option off.
        OpenInstallConfig.getInstance().setPbEnabled(Boolean.FALSE);
    }
  

    /**
     * use OpenInstall in the Application face
     * in generally,register will invoke in Application.onCreate
     * getInstall or reportRegister will invoke in Activity.onCreate|onResume
     *
     * @param context context
     * @param appKey  app KEY
     */
    public static void init(@NonNull Context context, @NonNull String appKey) {
        init(context, appKey, InstallOptions.defaults());
    }

    /**
     * use OpenInstall in the Application face
     * in generally,register will invoke in Application.onCreate
     * getInstall or reportRegister will invoke in Activity.onCreate|onResume
     *
     * @param context         context
     * @param appKey           app KEY
     * @param installOptions SDK options
     */
    public static void init(@NonNull Context context, @NonNull String appKey,
                            @Nullable InstallOptions installOptions) {
        // Taken before the argument checks and passed to reportActivity as the start time of this
        // init call.
        long startTime = System.currentTimeMillis();
        // Checked at runtime because @NonNull is only an annotation and callers can still pass
        // null.
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        // Both a null and an empty key throw here.
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请前往OpenInstall控制台的 “Android集成” -> “Android应用配置” 中获取AppKey");
        }
        if (Logger.debug) {
            Logger.logDebug("SDK Version : " + getSdkVersion());
        }

        // set Context key
        OpenInstallConfig.getInstance().setContext(context.getApplicationContext());
        // These config values are overwritten on every init call, including calls after the first
        // successful one.
        OpenInstallConfig.getInstance().setChannelCode(appKey);
        OpenInstallConfig.getInstance().setOaidHelper(installOptions);

        // keep the activity only if one was passed in
        WeakReference<Activity> refActivity = null;
        // Only an Activity context is kept, and only weakly, so the SDK does not keep a destroyed
        // Activity alive; any other context leaves the reference null.
        if (context instanceof Activity) {
            refActivity = new WeakReference<Activity>((Activity) context);
        }
        // 激活
        synchronized (OpenInstall.class) {
            // The lock plus the volatile flag make reportActivity run at most once, even when init
            // is called from several threads.
            if (!initialized) {
                DeepLinkManager.getInstance().reportActivity(refActivity, startTime);
                // Set only after reportActivity returns, so if it throws, the next init call tries
                // again.
                initialized = true;
            }
        }
    }

    /**
     * init with the AppKey read from AndroidManifest.xml and default options
     */
    public static void init(@NonNull Context context) {
        // Unlike the two-argument init, the key comes from the manifest and this throws if it is
        // missing.
        initFromMetaData(context, InstallOptions.defaults());
    }

    /**
     * read AppKey from AndroidManifest.xml
     * @param context
     * @param installOptions
     */
    public static void initFromMetaData(@NonNull Context context, @Nullable InstallOptions installOptions) {
        String appKey = MetaDataReader.getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置OpenInstall提供的AppKey");
        }
        init(context, appKey, installOptions);
    }




    /**
     * init for activity,然后请求权限
     * @param activity
     */
    @Deprecated
    public static void init(@NonNull Activity activity, @Nullable InstallOptions installOptions) {
        // Passes a null callback, which initThen skips.
        initWithPermission(activity, installOptions, null);
    }

    /**
     * init with permission
     * 在OpenInstall.onRequestPermissionsResult()中处理权限请求的结果
     * __将在后续版本中移除__
     */
    @Deprecated
    public static void initWithPermission(@NonNull Activity activity, @Nullable InstallOptions installOptions, @NonNull Runnable callback) {

        if (Logger.debug) {
            Logger.logWarn("initWithPermission 方法在后续版本中将被移除，请自行进行权限申请");
        }

 
        // 校验权限
        if (new PermissionChecker(activity).anyPermissionDenied(Manifest.permission.READ_PHONE_STATE)) {
            // 申请权限
            activity.requestPermissions(
                                            new String[]{Manifest.permission.READ_PHONE_STATE}, // string array permission
                                            987); //request code)

            // init is finished in onRequestPermissionsResult
            OpenInstallConfig.getInstance().setContext(activity.getApplicationContext());
            // Context, callback and options are stored in the config so onRequestPermissionsResult
            // can finish init later; the request code 987 must match the check there.
            OpenInstallConfig.getInstance().setCallback(callback);
            OpenInstallConfig.getInstance().setOaidHelper(installOptions);
        } else {
            Context appContext = activity.getApplicationContext();
            // Permission already held: init runs now and the callback runs on this thread.
            initThen(appContext, installOptions, callback);
        }

    }

    
    // -------------------------------------------------------------------------------------------------
    // --------------------------------------  功能API 1 ------------------------------------------------
    // -------------------------------------------------------------------------------------------------

    /**
     * reportRegister
     */
    public static void reportRegister() {
        // Before init this silently does nothing; only a debug log points at the missing call.
        if (!ensureInitialized()) return;
        DeepLinkManager.getInstance().reportRegister();
    }
 
    /**
     * get Install data with a timeout of 10
     */
    public static void getInstall(@NonNull ResultListener callback) {
        getInstall(callback, 10);
    }

    /**
     * getInstall data
     */
    public static void getInstall(@NonNull ResultListener callback, int timeoutSeconds) {
        if (!ensureInitialized()) {
            // When not initialised, the callback runs synchronously on the calling thread with the
            // NOT_INIT error.
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
            return;
        }
        // A short timeout only triggers a warning in debug mode; the value is passed on unchanged.
        if (Logger.debug && timeoutSeconds < 5) {
            Logger.logWarn("getInstall设置超时时间过小，易造成数据获取失败，请增大超时时间或调整调用时机");
        }
        final boolean cancelRedirect = false;
        DeepLinkManager.getInstance().getInstallData(cancelRedirect, timeoutSeconds, callback);
    }

    /**
     * 带标记的 getInstall
     */
    public static void getInstallFlagged(@NonNull FlaggedCallback callback, int timeoutSeconds) {
        if (!ensureInitialized()) {
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
        } else {
            // The only difference from getInstall is that true is passed here instead of false.
            final boolean cancelRedirect = true;
            DeepLinkManager.getInstance().getInstallData(cancelRedirect, timeoutSeconds, callback);
        }
    }

    /**
     * getChannel:获取安装来源渠道
     * returns null if not initialized
     * __用于API调用__
     */
    public static @Nullable String getChannel() {
        // Null means either not initialised or no channel; callers cannot tell which.
        if (!ensureInitialized()) return null;
        return DeepLinkManager.getInstance().getChannel();
    }

    /**
     * getOriginalApk
     * __用于API调用__
     *
     */
    @Deprecated
    public static void getOriginalApk(@NonNull GenericCallback<File> callback) {
        if (!ensureInitialized()) {
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
            return;
        }
        DeepLinkManager.getInstance().getOriginalApk(callback);
    }


    // -------------------------------------------------------------------------------------------------
    // --------------------------------------  功能API 2 ------------------------------------------------
    // -------------------------------------------------------------------------------------------------

    /**
     * just handle intent uri link,return true if the intent was consumed, otherwise false
     *
     * @param intent
     * @param callback
     * @return whether the intent was handled
     */
    public static boolean decodeIntent(@Nullable Intent intent, @NonNull Callback callback) {
        if (!ensureInitialized()) return false;
        // True means the intent was handed to DeepLinkManager, not that decoding succeeded; the
        // result arrives through the callback.
        if (IntentUtils.isOpenInstallIntent(intent)) {
            DeepLinkManager.getInstance().decodeIntent(intent, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * just handle intent uri link
     * 如果数据不匹配，callback.onResult返回错误
     */
    public static void decodeIntentOrError(@Nullable Intent intent, @NonNull Callback callback) {
        if (!ensureInitialized()) {
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
            return;
        }
        if (IntentUtils.isOpenInstallIntent(intent)) {
            DeepLinkManager.getInstance().decodeIntent(intent, callback);
        } else {
            // Unlike decodeIntent, a non-matching intent is reported through the callback with
            // INVALID_DATA rather than by returning false.
            callback.onResult(null, TaskResult.ErrorKind.INVALID_DATA.toResult().getError());
        }
    }

    /**
     * decode install data, from uri|referrer
     * return whether the intent was handled
     */
    public static boolean decodeIntentOrLaunch(@NonNull Activity activity, @Nullable Intent intent, @NonNull Callback callback) {
        if (!ensureInitialized()) return false;
        // try decode from uri
        if (IntentUtils.isOpenInstallIntent(intent)) {
            // The link URI is tried before the referrer, so an intent that matches both is decoded
            // as a link.
            DeepLinkManager.getInstance().decodeIntent(intent, callback);
            return true;
        }
        // check referrer
        else if (IntentUtils.isLaunchFromReferrer(activity, intent)) {
            DeepLinkManager.getInstance().decodeLaunch(callback);
            return true;
        }
        return false;
    }

    /**
     * same as decodeIntentOrLaunch, but reports an error through the callback
     * when the intent is not handled
     */
    public static void decodeActivityIntent(@NonNull Activity activity, @Nullable Intent intent, @NonNull Callback callback) {
        if (!ensureInitialized()) {
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
            return;
        }
        // first from uri
        if (IntentUtils.isOpenInstallIntent(intent)) {
            DeepLinkManager.getInstance().decodeIntent(intent, callback);
        }
        // then check referrer
        else if (IntentUtils.isLaunchFromReferrer(activity, intent)) {
            DeepLinkManager.getInstance().decodeLaunch(callback);
        } else {// other error
            callback.onResult(null, TaskResult.ErrorKind.INVALID_DATA.toResult().getError());
        }
    }

    // ------------------------------------------------------------------------------------------------------
    // --------------------------------------  private --------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------

    /**
     * check is Init, logs an error in debug mode if not
     */
    private static boolean ensureInitialized() {
        // Reads the volatile flag without taking the lock used by init.
        if (!initialized) {
            if (Logger.debug) Logger.logError("请先调用 init(Context) 初始化");
            return false;
        } else {
            return true;
        }
    }

    /**
     * init from meta data, then run the pending callback
     */
    private static void initThen(@NonNull Context context, @Nullable InstallOptions params, Runnable callback) {
        // Initialises from the manifest key every time, but reportActivity still runs only on the
        // first successful init.
        initFromMetaData(context, params);
        if (callback != null) {
            // The callback runs before it is cleared from the config, so if it throws, the stored
            // callback stays set.
            callback.run();
            // clean up callback
            OpenInstallConfig.getInstance().setCallback(null);
        }
    }


    /**
     * 事件上报接口，请根据项目情况上传
     * __用于API调用__
     */
    public static void reportEffectPoint(@NonNull String pointId, long pointValue) {
        if (!ensureInitialized()) return;
        DeepLinkManager.getInstance().reportEffectPoint(pointId, pointValue);
    }

    /**
     * //与pointId作用相同,允许关键点事件中自定义参数
     * __用于API调用__
     */
    public static void reportEffectPointWithParams(@NonNull String pointId, long pointValue,
                                                   Map<String,String> extraMap){
        if (!ensureInitialized()) return;
        DeepLinkManager.getInstance().reportEffectPointWithParams(pointId, pointValue, extraMap);
    }

    /**
     * 上报渠道点击分享
     * 调用 {@link #reportShare(String, String, GenericCallback)}
     * __用于API调用__
     */
    public static void reportShare(@NonNull String shareCode, ShareChannel shareChannel,
                                   final GenericCallback<Void> callback) {
        // Sends the constant's declared name, so renaming a ShareChannel constant changes the
        // reported value.
        reportShare(shareCode, shareChannel.name(), callback);
    }

    /**
     * 上报渠道点击分享
     * __用于API调用__
     */
    public static void reportShare(@NonNull String shareCode, @NonNull String sharePlateform,
                                   final GenericCallback<Void> callback) {
        if (!ensureInitialized()) {
            // The callback is called on this path, so it must not be null.
            callback.onResult(null, TaskResult.ErrorKind.NOT_INIT.toResult().getError());
            return;
        }
        DeepLinkManager.getInstance().reportShare(shareCode, sharePlateform, callback);
    }

    /**
     * 初始化并上报安装数据
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Context ctx = OpenInstallConfig.getInstance().getContext();
        // Other request codes are ignored, and nothing happens if no context was stored. Init runs
        // whether or not the permission was granted, because grantResults is never read.
        if (ctx != null && requestCode == 987) {
            // init and  report
            InstallOptions installOptions = OpenInstallConfig.getInstance().getOaidHelper();
            Runnable callback = OpenInstallConfig.getInstance().getCallback();
            OpenInstall.initThen(ctx, installOptions, callback);
        }
    }
}
