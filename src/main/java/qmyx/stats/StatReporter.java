package qmyx.stats;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.report.BaseReport;
import app.report.EventReport;
import app.report.PerfReport;
import app.report2.ReportBootstrap;

/**
 * Process-wide singleton that builds report objects and forwards them to ReportBootstrap.
 */
public class StatReporter {

    private Context appContext;

    /**
     * volatile so a thread that sees a non-null instance also sees its constructed fields.
     */
    private static volatile StatReporter instance;

    private StatReporter(Context context) {
        this.appContext = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static StatReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatReporter.class) {
                if (instance == null) {
                    instance = new StatReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only PerfReport and EventReport are forwarded; any other report type is dropped.
     */
    private void dispatch(BaseReport report) {
        if (report instanceof PerfReport) {
            ReportBootstrap.reportPerf(this.appContext,(PerfReport) report);
        } else {
            if (report instanceof EventReport) {
                ReportBootstrap.reportEvent(this.appContext,(EventReport) report);
            }
        }
    }

    public void reportPerf(String packageName,int value, long counts, long latencies) {
        // counts must be positive and value and latencies non-negative; otherwise nothing is
        // reported.
        if (value >= 0 && latencies >= 0 && counts > 0) {
            BaseReport report=ReportHelper.createPerfEventWith(this.appContext,value,counts,latencies);
            report.setPkgName(packageName);
            report.setSdkVersion("5_9_9-C");
            dispatch(report);
        }
    }

    public void reportIntent(String packageName,Intent intent,int eventType,String eventContent){
        if(intent==null){
            return;
        }
        String messageId=intent.getStringExtra("messageId");
        // An unknown or missing eventMessageType maps to an empty code, which reportEvent then
        // drops.
        reportEvent(packageName,ReportHelper.getErrorCode(intent.getIntExtra("eventMessageType",-1)),messageId,eventType,System.currentTimeMillis(),eventContent);
    }

    public void reportIntentDefault(String packageName,Intent intent,String eventContent){
        if(intent==null){
            return;
        }
        String messageId=intent.getStringExtra("messageId");
        reportEvent(packageName,ReportHelper.getErrorCode(intent.getIntExtra("eventMessageType",-1)),messageId,5001,System.currentTimeMillis(),eventContent);
    }

    public void reportDefault(String packageName,String clientInterfaceId,String eventId,String eventContent){
        reportEvent(packageName,clientInterfaceId,eventId,5001,System.currentTimeMillis(),eventContent);
    }

    public void reportWithCode(String packageName,String clientInterfaceId,String eventId,int eventType,String eventContent){
        reportEvent(packageName,clientInterfaceId,eventId,eventType,System.currentTimeMillis(),eventContent);
    }

    public void reportWarning(String packageName,String clientInterfaceId,String eventId,String eventContent){
        reportEvent(packageName,clientInterfaceId,eventId,5002,System.currentTimeMillis(),eventContent);
    }

    public void reportError(String packageName,String clientInterfaceId,String eventId,String eventContent){
        reportEvent(packageName,clientInterfaceId,eventId,4002,System.currentTimeMillis(),eventContent);
    }

    public void reportEvent(String packageName,String clientInterfaceId,String eventId,int eventType,long occurredTime,String eventContent){
        // Both ids are required; an event missing either is silently discarded.
        if(TextUtils.isEmpty(clientInterfaceId)||TextUtils.isEmpty(eventId)){
            return ;
        }
        BaseReport report=ReportHelper.createEventWith(this.appContext,clientInterfaceId,eventId,eventType,occurredTime,eventContent);
        report.setPkgName(packageName);
        report.setSdkVersion("5_9_9-C");

        dispatch(report);
    }

}
