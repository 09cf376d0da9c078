package app.apk;

import android.app.Activity;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's start: gathers the device's advertising ids, reports the open to the server ("/init")
 * and keeps the install data it answers; requests waiting on the init gate go on after it.
 */
class DeviceInitTask extends ActivityTask {
    final EnvProvider envProvider = new EnvProvider();

    DeviceInitTask(RequestConfig config, WeakReference<Activity> activityRef) {
        super(config, activityRef);
    }

    @Override
    public TaskResult call() throws Exception {
        getStore().setState(InitStatus.INITIALIZING);
        LinkedBlockingQueue<Pair<String, String>> ids = new LinkedBlockingQueue<>();
        getPrimaryExecutor().execute(new OaidFetchTask(this, ids));
        getPrimaryExecutor().execute(new AdIdFetchTask(this, ids));
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            Pair<String, String> id = ids.poll(2, TimeUnit.SECONDS);
            if (id == null) {
                break;
            }
            if (id.second != null) {
                params.put(id.first, id.second);
            }
        }
        ApiOutcome outcome = getSettingsStore().init(params);
        handleResponse(outcome);
        TaskResult result = TaskResult.fromOutcome(outcome);
        InitStatus status;
        if (result.getError() == null) {
            getStateStore().putString("FM_init_data", result.getData());
            status = InitStatus.SUCCESS;
        } else {
            getStateStore().putString("FM_init_msg", result.getError().getMessage());
            status = InitStatus.ERROR;
        }
        getStateStore().putStatus("FM_init_state", status);
        getStore().setState(status);
        getStore().release();
        return result;
    }

    @Override
    protected void onResult(TaskResult result) {
        if (Logger.debug) {
            Logger.logDebug("init : %s", result.getError() == null ? "success" : result.getError());
        }
    }
}
