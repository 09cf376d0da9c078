/*
 * Declares a package-private push-client contract covering lifecycle calls, registration with an
 * app id and key, and requests whose payloads are JSONObjects. Results return through the push SDK
 * callback interfaces passed as arguments, except getRegistrationId, which returns a String.
 */
package app.push.service;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.List;

import org.json.JSONObject;

interface PushClient2 {
    void init();

    /**
     * The method returns void, so any registration result can reach the caller only through
     * mPushCallback.
     */
    void register(Context context, String appId, String appKey, ICallBackResultService mPushCallback);

    void pause();

    void resume();

    void stop();

    void release();

    void clearNotifications();

    void requestPushToken();

    void getAppNotificationStatus(IGetAppNotificationCallBackService callBackService);

    String getRegistrationId();

    void setAppNotificationCallback(ISetAppNotificationCallBackService callBackService);

    void setNotificationSwitchCallback(ISetAppNotificationCallBackService callBackService);

    @Deprecated
    void disableLegacy();

    /**
     * Takes separate hour and minute fields, unlike setQuietHoursWithExtras, whose start and end
     * values are single ints passed with an extras JSONObject.
     */
    void setQuietHours(List<Integer> days, int startHour, int startMin, int endHour, int endMin);

    void setQuietHoursWithExtras(List<Integer> days, int start, int end, int quiet_start, int quiet_end, JSONObject object);

    void setAlias(String alias);

    void registerWithExtras(Context context, String appId, String appKey, JSONObject object, ICallBackResultService callBackService);

    void unregisterAll();

    void sendSubscribe(JSONObject object);

    void sendUnregister(JSONObject object);

    void sendAliasRequest(JSONObject object);

    void sendUnbindAlias(JSONObject object);

    void sendTopicRequest(JSONObject object);

    void sendTagRequest(JSONObject object);

    /**
     * Deprecated members stay callable; the annotation only makes the compiler warn at call sites.
     */
    @Deprecated
    void setPushMode(int pushMode);

    @Deprecated
    void sendLegacyMessage(int command, JSONObject object);

    @Deprecated
    void sendLegacyRequest(JSONObject object);

    void sendStatistics(JSONObject object);

    void sendNotificationSetting(JSONObject object);
}
