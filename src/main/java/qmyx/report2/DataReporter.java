/*
 * Contract for reporting: report maps a request model to a response and may be interrupted;
 * logCollect sends a string payload and returns a boolean.
 */
package qmyx.report2;

import org.json.JSONException;

import qmyx.reportmodel.ReportRequestData;
import qmyx.reportmodel.ReportResponse;

/**
 * 上报接口定义。
 */
public interface DataReporter {
    ReportResponse report(ReportRequestData model) throws InterruptedException;

    boolean logCollect(String payload) throws JSONException;
}
