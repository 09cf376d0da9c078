// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom.account.sdk.CtAuth).
// The carrier service can't be reached here: every request answers "unavailable" through the
// listener, on the main thread, so the app falls back to SMS-code login.
package cn.com.chinatelecom.account.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class CtAuth {
    /** Result code for "one-tap login is not available on this device". */
    public static final int RESULT_UNAVAILABLE = -1;

    private static final CtAuth INSTANCE = new CtAuth();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, boolean debug) {
    }

    public void requestPreLogin(Object config, ResultListener listener) {
        answerUnavailable(listener);
    }

    public void openAuthActivity(Context context, AuthPageConfig pageConfig, AuthViewConfig viewConfig,
                                 ResultListener listener) {
        answerUnavailable(listener);
    }

    public void finishAuthActivity() {
    }

    private void answerUnavailable(ResultListener listener) {
        if (listener == null) {
            return;
        }
        String result = "{\"result\":" + RESULT_UNAVAILABLE
                + ",\"msg\":\"one-tap login is not available\",\"data\":{}}";
        mainHandler.post(() -> listener.onResult(result));
    }
}
