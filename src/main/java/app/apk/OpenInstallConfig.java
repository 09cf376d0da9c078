/*
 * Holds process-wide SDK settings in a single eager instance that callers configure through
 * setters before use. The getters for pbEnabled and pbSignal read manifest meta-data lazily
 * through MetaDataReader and cache the answer. enabled defaults to true, and the OAID helper
 * defaults to InstallOptions.defaults().
 */
package app.apk;

import android.content.ClipData;
import android.content.Context;

import androidx.annotation.NonNull;

import app.config3.InstallOptions;

public class OpenInstallConfig {

    private static final OpenInstallConfig INSTANCE = new OpenInstallConfig();

    private Boolean pbEnabled;
    private Boolean enabled;
    private String channelCode;
    private String bindData;
    private Context appContext;
    private InstallOptions oaidHelper;
    private Runnable callback;
    private ClipData clipData;
    private Boolean pbSignal;

    private OpenInstallConfig() {
    }

    public static OpenInstallConfig getInstance() {
        return INSTANCE;
    }

    public void setCallback(Runnable task) {
        callback = task;
    }

    public void setContext(Context context) {
        // Keeps the application context instead of the one passed in, so an activity passed here
        // is not retained.
        appContext = context.getApplicationContext();
    }

    public void setOaidHelper(InstallOptions helper) {
        oaidHelper = helper;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setPbEnabled(Boolean pbEnabled) {
        this.pbEnabled = pbEnabled;
    }

    public void setBindData(String data) {
        bindData = data;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Context getContext() {
        return appContext;
    }

    public String getChannelCode() {
        return channelCode;
    }

    @NonNull
    public Boolean getPbEnabled() {
        // setContext must have run first, since the meta-data lookup calls methods on appContext.
        // Any explicit setPbEnabled value, even false, skips the lookup.
        if (pbEnabled == null) {
            pbEnabled = MetaDataReader.isPbEnabled(appContext);
        }
        return pbEnabled;
    }

    public String getBindData() {
        return bindData;
    }

    @NonNull
    public InstallOptions getOaidHelper() {
        if (oaidHelper == null) {
            // Created only on first access when no helper was set, and later calls return that
            // same instance.
            oaidHelper = InstallOptions.defaults();
        }
        return oaidHelper;
    }

    public ClipData getClipData() {
        return clipData;
    }

    public Runnable getCallback() {
        return callback;
    }

    @NonNull
    public Boolean getEnabled() {
        if (enabled == null) {
            enabled = Boolean.TRUE;
        }
        return enabled;
    }

    public Boolean getPbSignal() {
        // Never returns null, because isPbSignal returns a primitive that is boxed here and
        // cached.
        if (pbSignal == null) {
            pbSignal = MetaDataReader.isPbSignal(appContext);
        }
        return pbSignal;
    }
}
