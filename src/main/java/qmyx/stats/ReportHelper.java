package qmyx.stats;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push2.DefaultNameProvider;
import app.push2.OnlineConfigCache;
import qmyx.push.PushSender;
import app.report.EventReport;
import app.report.PerfReport;
import app.report.ReportConfig;
import app.report2.ReportBootstrap;
import app.log.LogUtil2;

public  class ReportHelper {
    /**
     * Lazily built index from lowercase MessageType value to constant, filled once under the lock.
     */
    private static volatile Map<String, MessageType> categoryByName;

    private static ClientReportCallback callback;


    public static ReportConfig buildStatConfig(Context context){
        // Both upload switches default to off, and both frequencies default to 86400 seconds (one
        // day).
        boolean openPerf=OnlineConfigCache.getInstance(context).getBoolean(ConfigKey.PerfUploadSwitch.getValue(),false);
        boolean openEvent=OnlineConfigCache.getInstance(context).getBoolean(ConfigKey.EventUploadNewSwitch.getValue(),false);
        int perfFrequency=OnlineConfigCache.getInstance(context).getInt(ConfigKey.PerfUploadFrequency.getValue(),86400);
        int eventFrequency=OnlineConfigCache.getInstance(context).getInt(ConfigKey.EventUploadFrequency.getValue(),86400);
        return ReportConfig.builder()
                .setEventUploadSwitchOpen(openEvent)
                .setEventUploadFrequency(eventFrequency)
                .setPerfUploadSwitchOpen(openPerf)
                .setPerfUploadFrequency(perfFrequency)
                .build(context);
    }

    public static int toEventCode(int code){
        // Positive codes are shifted by 1000, so 5 becomes 1005. Zero or negative codes give -1.
        if(code>0){
            return code + 1000;
        }
        return -1;
    }


    /**
     * 发送数据
     */

    public static interface ClientReportCallback {
        void send(Context context, PushMessageModel model);
    }

    public static PushMessageModel buildClientReport(Context context,String topic){
        if (TextUtils.isEmpty(topic)) {
            // An empty topic yields no model.
            return null;
        }

        PushMessageModel model=new PushMessageModel();
        model.setCategory("category_client_report_data");
        model.setSource("push_sdk_channel");
        model.setVersion(1);
        model.setTopic(topic);
        model.setImmediate(true);
        model.setTimestamp(System.currentTimeMillis());
        model.setPackageName(context.getPackageName());
        // Same package name that isXmsfContext checks for.
        model.setTargetPackage("com.xiaomi.xmsf");
        model.setSdkVersion(DefaultNameProvider.getName());
        model.setPolicy("quality_support");
        return model;
    }

    /**
     * Codes come from enum ordinals: ActionType from 1001, MessageType from 2001, CommandType from
     * 3001. For example, MessageType ordinal 2 gives 2003, so reordering constants changes the
     * codes. Null or other enums give -1.
     */
    public static int toCode(Enum enumValue){
        if (enumValue!=null){
            if (enumValue instanceof ActionType){
                return enumValue.ordinal()+1001;
            }else if (enumValue instanceof MessageType){
                return enumValue.ordinal()+2001;
            }else if (enumValue instanceof CommandType){
                return enumValue.ordinal()+3001;
            }
        }
        return -1;
    }

    public static void sendAll(Context context,List<String> messageList){
        if (messageList==null){
            return;
        }
        // The catch sits outside the loop, so one failing item abandons the remaining items. The
        // error is logged and never propagated.
        try {
            for (String topic:messageList){
                PushMessageModel clientReport=buildClientReport(context,topic);
                if(DefaultNameProvider.shouldSkip(clientReport,false)){
                    continue;
                }
                sendItem(context,clientReport);
            }
        }catch (Throwable ex){
            LogUtil2.error(ex.getMessage());
        }
    }

    private static void sendItem(Context context, PushMessageModel clientReport) {
        // Inside the service package the report is sent directly; elsewhere it goes through the
        // registered callback and is dropped if none is set.
        if (isXmsfContext(context.getApplicationContext())){
            PushSender.send(context.getApplicationContext(),clientReport);
        }else {
            if(callback!=null) {
                callback.send(context, clientReport);
            }
        }
    }

    /**
     * Unknown values give an empty string, which reportEvent rejects.
     */
    public static String getErrorCode(int event){
        if (event==1000){
            return "E100000";
        }
        if (event==3000){
            return "E100002";
        }
        if (event==2000){
            return "E100001";
        }
        if (event==6000){
            return "E100003";
        }
        return "";
    }

    public static PerfReport createPerfEvent(){
        PerfReport perfReport=new PerfReport();
        perfReport.productId=1000;
        perfReport.reportType=1000;
        perfReport.clientInterfaceId="P100000";
        return perfReport;
    }

    public static PerfReport createPerfEventWith(Context context,int typeCode,long counts,long latencies){
        PerfReport report = ReportHelper.createPerfEvent();
        report.typeCode=typeCode;
        report.counts=counts;
        report.latencies=latencies;

        return report;
    }

    public static EventReport createEvent(String clientInterfaceId) {
        EventReport report=new EventReport();
        report.productId=1000;
        report.reportType=1001;
        report.clientInterfaceId=clientInterfaceId;
        return report;
    }

    public static EventReport createEventWith(Context context, String clientInterfaceId, String eventId, int eventType, long occurredTime, String eventContent) {
        EventReport report = ReportHelper.createEvent(clientInterfaceId);

        report.eventId=eventId;
        report.eventType=eventType;
        report.occurredTime=occurredTime;
        report.eventContent=eventContent;

        return report;
    }


    public static MessageType findCategory(String category) {
        if (categoryByName == null) {
            synchronized (MessageType.class) {
                if (categoryByName == null) {
                    Map<String, MessageType> built = new HashMap<String, MessageType>();
                    for (MessageType item : MessageType.values()) {
                        built.put(item.value.toLowerCase(), item);
                    }
                    categoryByName = built;
                }
            }
        }
        // Lookup is case-insensitive and unknown names give Invalid. A null category throws
        // NullPointerException.
        MessageType item = categoryByName.get(category.toLowerCase());
        return (item == null) ? MessageType.Invalid : item;
    }

    public static void flushStats(Context context){
        ReportConfig reportConfig=ReportHelper.buildStatConfig(context);
        ReportBootstrap.updateConfig(context, reportConfig);
    }

    public static void dispatchReport(Context context,ReportConfig dataConfig){
        ReportBootstrap.start(context, dataConfig, new ListUploadJob(context), new ClientReportUploader(context));
    }

    public static void setCallback(ClientReportCallback callback) {
        ReportHelper.callback = callback;
    }

    public static boolean isXmsfContext(Context context){
        return context != null && !TextUtils.isEmpty(context.getPackageName()) && "com.xiaomi.xmsf".equals(context.getPackageName());
    }

}
