package app.apk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * State the SDK's tasks share: their executors, the init gate, the stored settings and the device
 * facts sent with each request.
 */
public class RequestConfig {
    private final ExecutorService primaryExecutor = Executors.newCachedThreadPool();
    private final ExecutorService secondaryExecutor = Executors.newCachedThreadPool();
    private final InitGate initGate = new InitGate();
    private PrefsStore prefs;
    private RequestClient requestClient;
    private DeviceIdManager deviceIdManager;
    private StatsConfig statsConfig;
    private volatile String requestKey;
    private volatile String installId;

    public ExecutorService getPrimaryExecutor() {
        return primaryExecutor;
    }

    public ExecutorService getSecondaryExecutor() {
        return secondaryExecutor;
    }

    public InitGate getInitGate() {
        return initGate;
    }

    public synchronized PrefsStore getPrefs() {
        if (prefs == null) {
            final Context context = OpenInstallConfig.getInstance().getContext();
            FutureTask<SharedPreferences> load = new FutureTask<>(
                    () -> context.getSharedPreferences("FM_config", Context.MODE_PRIVATE));
            primaryExecutor.execute(load);
            prefs = new PrefsStore(load);
        }
        return prefs;
    }

    public synchronized RequestClient getRequestClient() {
        if (requestClient == null) {
            requestClient = new RequestClient(OpenInstallConfig.getInstance().getContext());
        }
        return requestClient;
    }

    public synchronized DeviceIdManager getDeviceIdManager() {
        if (deviceIdManager == null) {
            deviceIdManager = new DeviceIdManager(getPrefs());
        }
        return deviceIdManager;
    }

    public synchronized StatsConfig getStatsConfig() {
        if (statsConfig == null) {
            statsConfig = getPrefs().getConfig();
        }
        return statsConfig;
    }

    /** Takes the settings a server reply carried and keeps them for the next start. */
    public synchronized void updateStatsConfig(StatsConfig config) {
        getStatsConfig().copyFrom(config);
        getPrefs().putConfig(getStatsConfig());
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public String getInstallId() {
        return installId;
    }
}
