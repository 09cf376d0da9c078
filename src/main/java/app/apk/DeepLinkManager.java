/*
 * A singleton entry point that turns public calls into background tasks sharing one RequestConfig.
 * Wakeup decoding, APK copying, install data, share reports and activity reporting each build a
 * new task and start it right away. Effect points and registration go through a shared
 * EventTracker instead. Results come back through the callbacks passed in, or not at all for the
 * report calls that take none.
 */
package app.apk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import app.callback.Callback;
import app.callback.GenericCallback;
import app.callback.ResultListener;

public class DeepLinkManager {

    private static volatile DeepLinkManager instance;

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            synchronized (DeepLinkManager.class) {
                if (instance == null) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }
    private DeepLinkManager() {
    }
    /**
     * Created once with the singleton and passed to every task and to the tracker, so they all
     * read and write the same configuration state.
     */
    private final RequestConfig config = new RequestConfig();
    private final EventTracker statsReporter = new EventTracker(config);

    private void decodeUri(Uri uri, Callback callback) {
        if (Logger.debug) {
            Logger.logDebug("decodeWakeUp");
        }

        System.currentTimeMillis();
        WakeUpDecodeTask wakeUpDecodeTask = new WakeUpDecodeTask(config, uri, callback);
        wakeUpDecodeTask.start();
        System.currentTimeMillis();
    }

    /**
     * 获取原始apk文件
     *
     * @param callback 回调
     */
    public void getOriginalApk(GenericCallback<File> callback) {
        if (Logger.debug) {
            Logger.logDebug("getOriginalApk");
        }

        System.currentTimeMillis();
        ApkCopyTask apkCopyTask = new ApkCopyTask(config, callback);
        apkCopyTask.start();
        System.currentTimeMillis();
    }

    /**
     * 解析intent中的唤醒地址,解析完成后通过callback回调解码参数
     *
     * @param paramIntent 携带唤醒地址的intent
     * @param callback 回调
     */
    public void decodeIntent(Intent paramIntent, Callback callback) {
        // getData may return null, and then this takes the same no-URI path as decodeLaunch.
        Uri uri = paramIntent.getData();
        decodeUri(uri, callback);
    }

    /**
     * 效果点上报
     * @param pointId    效果点ID
     * @param pointCount 本次效果点的数值
     */
    public void reportEffectPoint(String pointId, long pointCount) {
        reportEffectPointWithParams(pointId, pointCount, null);
    }

    /**
     * 分享上报
     *
     * @param shareCode 分享码(长度超过128位时输出警告)
     * @param extra     扩展参数
     * @param callback  回调
     */
    public void reportShare(String shareCode, String extra, final GenericCallback<Void> callback) {
        if (Logger.debug) {
            Logger.logDebug("reportShare");
        }
        // An empty or null share code is rejected at once on the caller's thread with
        // REQUEST_ERROR. The callback is called directly, so it must not be null here.
        if (TextUtils.isEmpty(shareCode)) {
            if (Logger.debug) {
                Logger.logError("shareCode 为空");
            }

            callback.onResult(null, TaskResult.ErrorKind.REQUEST_ERROR
                    .create("shareCode 不能为空")
                    .getError());
            return;
        }

        // An over-long code only logs a warning in debug mode and is still reported.
        if (shareCode.length() > 128) {
            if (Logger.debug) {
                Logger.logWarn("shareCode 长度超过128位");
            }
        }

        System.currentTimeMillis();
        ShareCode data = new ShareCode(shareCode);
        data.setExtra(extra);
        ShareReportTask shareReportTask = new ShareReportTask(config, data, callback);
        shareReportTask.start();
        System.currentTimeMillis();
    }

    /**
     * 效果点上报
     * @param pointId     效果点ID
     * @param pointCount  本次效果点的数值
     * @param category    归因维度,可为null
     */
    public void reportEffectPointWithParams(String pointId, long pointCount, Map<String, String> category) {
        if (Logger.debug) {
            Logger.logDebug("reportEffectPoint");
        }
        // A null category is passed through unchanged; reportEffectPoint sends exactly this call
        // with no category.
        statsReporter.reportEffectPoint(pointId, pointCount, category);
    }

    /**
     * 用于检测应用打开
     */
    public void reportActivity(WeakReference<Activity> contextRef, long timeoutMillis) {
        DeviceInitTask deviceInitTask = new DeviceInitTask(config, contextRef);
        deviceInitTask.start();
        System.currentTimeMillis();
    }

    /**
     * 不携带唤醒地址进行解析,解析完成后通过callback回调解码参数
     *
     * @param callback 回调
     */
    public void decodeLaunch(Callback callback) {
        // A null URI makes WakeUpDecodeTask fetch the probe value and ask the server, instead of
        // reading a link path.
        decodeUri(null, callback);
    }

    /**
     * 获取安装数据
     *
     * @param clipboard 是否使用剪切板
     * @param timeout  超时时间
     * @param listener 请求回调
     */
    public void getInstallData(boolean clipboard,int timeout, ResultListener listener) {
        if (Logger.debug) {
            Logger.logDebug("getInstallData");
        }
        System.currentTimeMillis();
        InstallTask task = new InstallTask(config, clipboard,listener);
        // The timeout is given in seconds, as the setter name shows.
        task.setTimeoutSeconds(timeout);
        task.start();
        System.currentTimeMillis();
    }

    public String getChannel() {
        // Returns the install id stored in the stats config.
        return config.getStatsConfig().getInstallId();
    }
    /**
     * 上报注册事件
     */
    public void reportRegister() {
        if (Logger.debug) {
            Logger.logDebug("reportRegister");
        }
        statsReporter.reportRegister();
    }
}
