/*
 * Builds JSON analytics payloads and posts them through HttpApiClient: page events, activation,
 * daily activity, first-open and ad conversion reports, plus MobclickAgent events. The page-event
 * methods resolve a module and page code and map the event type to a label. They attach the
 * previously viewed page as sourcePage, then go through sendWithIp, which adds the remote IP and
 * hands the string to sendStatistical, gated by UrlConfig. The static lastPage is shared by every
 * page-event method and is changed only by VIEW events. Device identity uses the OAID on Android Q
 * and above when it is supported and non-empty, otherwise the IMEI.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.app.UrlConfig;
import com.evsazo.lwblibrary.utils.ActivityUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.RemoteIp;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiEndpoints;
import app.http.Callback;
import app.http.HttpApiClient;
import app.http.SimpleRequest;
import app.network.NetworkTypeHelper;
import qmyx.request.BaseRequest;

public class StatisticsUtil {
    public static String TAG ="AppStatisticalUtil";
    /**
     * These codes match the integer switch cases in sendPageEvent, sendPageEventByName and
     * sendPageEventWithItem; 0 to 2 equal the ActionType values, while 3 (BROWSE) has no
     * ActionType constant.
     */
    public static  int TYPE_CLICK = 1;
    public static int TYPE_SHOW = 2;
    /**
     * Page code of the most recent VIEW event. Every page event copies it into its item as
     * sourcePage before a VIEW replaces it: VIEW home then CLICK detail gives the click sourcePage
     * home.
     */
    private static String lastPage = "";
    public static int TYPE_VIEW = 0;
    public static int TYPE_BROWSE = 3;
    /**
     * Ad callback token: addConversion builds and posts a conversion only when this is non-empty,
     * and otherwise calls collectDeviceIds.
     */
    private static String pendingCallback = "";

    /**
     * 页面事件上报
     * @param activity
     */
    public static void sendPageEvent(Activity activity, int eventType, String module, String target, JSONObject cItem) {
        // cItem is the caller's object and gets sourcePage written into it, so it must not be null
        // once lastPage is set. An eventType outside 0 to 3 leaves out the type key and does not
        // update lastPage.
        JSONObject eventData = new JSONObject();
        eventData.put("module", module);
        eventData.put("pageCode", target);
        boolean setLast = false;
        switch (eventType) {
            case 0:
                eventData.put("type", "VIEW");
                setLast = true;
                break;
            case 1:
                eventData.put("type", "CLICK");
                break;
            case 2:
                eventData.put("type", "SHOW");
                break;
            case 3:
                eventData.put("type", "BROWSE");
                break;
        }
        // The source page is read before lastPage is updated below, so a VIEW reports the page
        // viewed before it, not itself.
        if (lastPage != null && !lastPage.equals("")) {
            cItem.put("sourcePage", lastPage);
        }
        eventData.put("item", cItem);
        if (setLast) {
            lastPage = target;
        }
        sendWithIp(activity, eventData);
    }


    /**
     * 添加转化
     * @param activity
     * @param event_type
     */
    public static void addConversion(Activity activity, String event_type, float eventWeight, double eventPrice){
        // The payload holds event_type, event_weight, context.ad (the callback and match_type 0),
        // context.device, properties.pay_amount and a timestamp in epoch milliseconds.
        Log.d("callback", "==addEvent0:"+event_type+"/callback:"+pendingCallback);
        if(!"".equals(pendingCallback)) {
            /**
             * 添加转化参数
             */
            JSONObject eventsData = new JSONObject();
            eventsData.put("event_type", event_type);
            eventsData.put("event_weight", eventWeight);

            JSONObject content = new JSONObject();

            JSONObject dengta = new JSONObject();
            dengta.put("callback", pendingCallback);
            dengta.put("match_type", 0);
            content.put("ad", dengta);

            /**
             * 设备信息
             */
            JSONObject device = new JSONObject();
            device.put("platform", "android");
            // Android Q is API 29. From there, when BaseApplication.isSupported is set, the OAID
            // is sent if it is non-empty, with the IMEI as fallback; older versions always send
            // the IMEI. collectDeviceIds applies the same rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BaseApplication.isSupported) {
                if(!"".equals(BaseApplication.oaId)) {
                    device.put("oaid", BaseApplication.oaId);
                }else {
                    device.put("imei", TCSystemUtil.getIMEI(activity));
                }
            }else {
                device.put("imei", TCSystemUtil.getIMEI(activity));
            }
            content.put("device", device);
            eventsData.put("context", content);
            //设置事件属性
            JSONObject proper = new JSONObject();
            proper.put("pay_amount",eventPrice);
            eventsData.put("properties",proper);

            eventsData.put("timestamp",System.currentTimeMillis());
            LogUtil.Companion.getInstance().d(TAG,"addEvent1:"+event_type);
            // Both outcomes are only logged; nothing retries the post or clears pendingCallback.
            HttpApiClient.getInstance(activity).postObject("https://analytics.oceanengine.com/api/v2/conversion", eventsData, new Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    LogUtil.Companion.getInstance().d(TAG,"addCart:"+data.toJSONString());
                }
                @Override
                public void onFail(String msg) {
                    LogUtil.Companion.getInstance().d(TAG,"addCart:"+msg);
                }

                @Override
                public void onFinish() {
                }
            });
        }else {
            // Without a callback token no conversion is posted; the device identifier step runs
            // instead.
            collectDeviceIds(activity, event_type, eventWeight, eventPrice);
        }


    }
    /**
     * 发送激活埋点
     * @param activeType
     * @param pageType
     */
    public static void reportActivation(int activeType, int pageType) {

        // The HTTP client needs an activity; with none on top, the report is dropped without an
        // error.
        Activity activity= ActivityUtil.INSTANCE.getTopActivity();
        if(activity==null) {
            return;
        }
        // Carries both codes, the platform label and the cached remote IP; the response and any
        // failure are ignored.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("activeType", Integer.valueOf(activeType));
        jSONObject.put("pageType", Integer.valueOf(pageType));
        jSONObject.put("secPlatform", "Android");
        jSONObject.put("ip", RemoteIp.INSTANCE.getRemoteIp());
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.eventActiveReportUrl, jSONObject, new Callback() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static void collectDeviceIds(Activity activity, final String event_type, float eventWeight, double eventPrice) {
        // Runs only while pendingCallback is empty. It fills a SimpleRequest with oaid or imei by
        // the same rule as addConversion, then logs the current OAID.
        if("".equals(pendingCallback)){
            BaseRequest request = new SimpleRequest();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BaseApplication.isSupported) {
                if(!"".equals(BaseApplication.oaId)) {
                    request.addParam("oaid", BaseApplication.oaId);
                }else {
                    request.addParam("imei", TCSystemUtil.getIMEI(activity));
                }
            }else {
                request.addParam("imei", TCSystemUtil.getIMEI(activity));
            }
            LogUtil.Companion.getInstance().d(TAG,"oaid:"+ BaseApplication.oaId);
        }

    }

    /**
     * 激活上报
     * @param activity
     */
    public static synchronized void reportFirstOpen(Activity activity, String sdkString) {
        // A null sdkString becomes empty, so the flag key is plain app_is_first. Each distinct
        // sdkString gets its own flag: sdkString abc uses app_is_firstabc.
        if(sdkString == null) {
            sdkString = "";
        }
        final String appIsFirst = "app_is_first"+sdkString;
        // The flag is written only in onSuccess, so a failed or unanswered report leaves it false
        // and the next call sends again.
        if (!MySharedPrences.getBoolean(activity, appIsFirst, false) ){
            // Called with event type active and zero weight and price before the payload is built.
            collectDeviceIds(activity, "active", 0f,0);
            final JSONObject jSONObject = new JSONObject();
            jSONObject.put("ip", RemoteIp.INSTANCE.getRemoteIp());
            jSONObject.put("devicetype", "android");
            jSONObject.put("sdk", Integer.valueOf(TCSystemUtil.getSDKVersion()));
            jSONObject.put("android_version", TCSystemUtil.getAndroidVersion());

            String lang = "";
            String country = "";

            // A value such as zh-CN splits into zh and CN. With no dash, sp[1] throws after lang
            // is set, leaving country empty. Any exception is caught, so the report is still sent.
            try {
                String condition = TCSystemUtil.getAndroidCondition();
                String[] sp = condition.split("-");
                lang = sp[0];
                country = sp[1];
            }catch (Exception e){
                e.printStackTrace();
            }
            jSONObject.put("os_language", lang);
            jSONObject.put("os_country", country);

            jSONObject.put("os_model", TCSystemUtil.getAndroidModel());
            jSONObject.put("os_brand", android.os.Build.BRAND);
            // Screen width, height and density are read from the given activity.
            jSONObject.put("width", Integer.valueOf(TCSystemUtil.getWidthPixels(activity)));
            jSONObject.put("height", Integer.valueOf(TCSystemUtil.getHeightPixels(activity)));
            jSONObject.put("dpi", Integer.valueOf(TCSystemUtil.getDPI(activity)));
            jSONObject.put("networkType", NetworkTypeHelper.getInstance().getNetworkType(activity));
            jSONObject.put("channel", TCSystemUtil.getChannel(activity));
            jSONObject.put("sdkString",sdkString);

            HttpApiClient.getInstance(activity).postObject(ApiEndpoints.activationApi, jSONObject, new Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    MySharedPrences.putBoolean(activity, appIsFirst, true);
                    LogUtil.Companion.getInstance().d(TAG,"openFirstApp onSuccess:"+data.toJSONString());
                }

                @Override
                public void onFail(String msg) {
                    LogUtil.Companion.getInstance().d(TAG,"openFirstApp error:"+msg);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
    /**
     * 发送行为统计数据
     */
    private static void sendStatistical(Activity activity, String string) {
        // Every page event ends here; when UrlConfig.isEnabled() is false the event is dropped
        // without an error. The client is obtained with null rather than the activity, and the
        // body is posted as a raw JSON string.
        if(!UrlConfig.isEnabled()){
            return;
        }
        HttpApiClient.getInstance(null).postJson(ApiEndpoints.userBehaviorApi, string, new Callback() {
            @Override
            public void onSuccess(JSONObject data) {

                LogUtil.Companion.getInstance().d(TAG,"sendStatistical:"+data.toJSONString());
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }
    /**
     * 上报当天活跃数
     *
     * @param activity
     */
    public static void reportOpenToday(final Activity activity) {
        // Sends only the network type and the remote IP. The method keeps no record of earlier
        // calls, so each call posts again.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("networkType",NetworkTypeHelper.getInstance().getNetworkType(activity));
        jSONObject.put("ip", RemoteIp.INSTANCE.getRemoteIp());
        HttpApiClient.getInstance(activity).postObject(ApiEndpoints.userActiveApi, jSONObject, new Callback() {
            @Override
            public void onSuccess(JSONObject data) {
            }
            @Override
            public void onFail(String msg) {
                LogUtil.Companion.getInstance().d(TAG,"openToDayApp error:"+msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    private static synchronized void sendWithIp(Activity activity, JSONObject jObject) {
        // Writes the remote IP into the caller's object in place, replacing any ip key, then
        // serializes it. The method is synchronized on the class.
        jObject.put("ip",RemoteIp.INSTANCE.getRemoteIp());
        sendStatistical(activity,jObject.toJSONString());
    }
    /**
     * 页面事件上报
     * @param page
     */
    public static void sendPageEventByName(Activity activity, int eventType, String page, String item_id) {
        JSONObject eventData = new JSONObject();
        String target="";
        // findPageEntries gives an array whose index 0 is the module; index 1 is skipped and index
        // 2 is the page code. For {m, x, p} the event gets module m and pageCode p. With fewer
        // than three entries no pageCode is set and target stays empty, so a VIEW then clears
        // lastPage. Entries past index 2 only rewrite arr[2] again.
        String[] arr = PageRouteTable.findPageEntries(page);
        for (int i = 0; i< arr.length ; i++){
            if(i==0){
                eventData.put("module",arr[0]);
            }else if(i==1){
                continue;
            }else{
                target = arr[2];
                eventData.put("pageCode", target);
            }
        }
        boolean setLast = false;
        switch (eventType){
            case 0:
                eventData.put("type","VIEW");
                setLast = true;
                break;
            case 1:
                eventData.put("type","CLICK");
                break;
            case 2:
                eventData.put("type","SHOW");
                break;
            case 3:
                eventData.put("type","BROWSE");
                break;
        }
        JSONObject cItem = new JSONObject();
        // The id is added only when item_id is non-null and non-empty; the item is still sent,
        // perhaps empty.
        if(item_id!=null&&!item_id.equals("")) {
            cItem.put("id", item_id);
        }
        if(lastPage != null && !lastPage.equals("")){
            cItem.put("sourcePage", lastPage);
        }
        eventData.put("item",cItem);
        if(setLast){
            lastPage = target;
        }
        sendWithIp(activity, eventData);
    }

    public static void sendPageEventWithItem(Activity activity, int eventType, String page, JSONObject item) {
        // Resolves the page the same way as sendPageEventByName, but the caller's item is modified
        // and sent as given, so it must not be null once lastPage is set.
        JSONObject eventData = new JSONObject();
        String target="";
        String[] arr = PageRouteTable.findPageEntries(page);
        for (int i = 0; i< arr.length ; i++){
            if(i==0){
                eventData.put("module",arr[0]);
            }else if(i==1){
                continue;
            }else{
                target = arr[2];
                eventData.put("pageCode", target);
            }
        }
        boolean setLast = false;
        switch (eventType){
            case 0:
                eventData.put("type","VIEW");
                setLast = true;
                break;
            case 1:
                eventData.put("type","CLICK");
                break;
            case 2:
                eventData.put("type","SHOW");
                break;
            case 3:
                eventData.put("type","BROWSE");
                break;
        }
        if(lastPage != null && !lastPage.equals("")){
            item.put("sourcePage", lastPage);
        }
        eventData.put("item",item);
        if(setLast){
            lastPage = target;
        }
        sendWithIp(activity, eventData);
    }
    /**
     * 页面事件上报
     * @param activity
     */
    public static void sendPageEventByTypeName(Activity activity, String eventType, String page, String item_id) {
        JSONObject eventData = new JSONObject();
        String target="";
        String[] arr = PageRouteTable.findPageEntries(page);
        for (int i = 0; i< arr.length ; i++){
            if(i==0){
                eventData.put("module",arr[0]);
            }else if(i==1){
                continue;
            }else{
                target = arr[2];
                eventData.put("pageCode", target);
            }
        }
        boolean setLast = false;
        // A switch on a null String throws NullPointerException, so eventType must not be null.
        // Matching is case-sensitive: view adds no type key and does not update lastPage.
        switch (eventType){
            case "VIEW":
                eventData.put("type","VIEW");
                setLast = true;
                break;
            case "CLICK":
                eventData.put("type","CLICK");
                break;
            case "SHOW":
                eventData.put("type","SHOW");
                break;
            case "BROWSE":
                eventData.put("type","BROWSE");
                break;
        }
        JSONObject cItem = new JSONObject();
        if(item_id!=null&&!item_id.equals("")) {
            cItem.put("id", item_id);
        }
        if(lastPage != null && !lastPage.equals("")){
            cItem.put("sourcePage", lastPage);
        }
        eventData.put("item",cItem);
        if(setLast){
            lastPage = target;
        }
        sendWithIp(activity, eventData);
    }
    /**
     * 页面事件上报
     * @param activity
     */
    public static void sendPageEventWithType(Activity activity, String eventType, String module, String target, JSONObject cItem) {
        // Takes the event type as a label, like sendPageEventByTypeName. Module and target are
        // used as given, with no route-table lookup.
        JSONObject eventData = new JSONObject();
        eventData.put("module", module);
        eventData.put("pageCode", target);
        boolean setLast = false;
        switch (eventType) {
            case "VIEW":
                eventData.put("type", "VIEW");
                setLast = true;
                break;
            case "CLICK":
                eventData.put("type", "CLICK");
                break;
            case "SHOW":
                eventData.put("type", "SHOW");
                break;
            case "BROWSE":
                eventData.put("type", "BROWSE");
                break;
        }
        if (lastPage != null && !lastPage.equals("")) {
            cItem.put("sourcePage", lastPage);
        }
        eventData.put("item", cItem);
        if (setLast) {
            lastPage = target;
        }
        sendWithIp(activity, eventData);
    }


    /**
     * 友盟事件统计
     * @param context
     * @param eventStr
     */
    public static void reportUmengEvent(Context context, final String eventStr) {

        // Logs the event name under the UmengTracker tag, then records it through
        // MobclickAgent.onEvent with no extra attributes.
        LogUtil.Companion.d("UmengTracker",eventStr);
        MobclickAgent.onEvent(context,eventStr);
    }

}
