/*
 * Adapts the client from ReportClientFactory to DataReporter as a lazily built shared singleton:
 * getInstance creates the client and the instance together, and report and logCollect forward to
 * that client.
 */
package qmyx.report2;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

import qmyx.reportmodel.ReportCodec;
import qmyx.reportmodel.ReportRequestData;
import qmyx.reportmodel.ReportResponse;
import qmyx.report.ReportClientFactory;

/**
 * 上报实现类。
 */
public class DataReporterImpl implements DataReporter {
    public static DataReporter instance;
    /**
     * Only getInstance assigns this, so it must run before report or logCollect.
     */
    public static qmyx.report.DataReporter client;

    public static DataReporter getInstance(Context context, String workspaceId) {
        if (context == null) {
            return null;
        }
        // Only the first call with a non-null context builds anything; later workspaceId values
        // are ignored and the cached instance is returned.
        if (instance == null) {
            client = ReportClientFactory.createReporter(context, workspaceId);
            instance = new DataReporterImpl();
        }
        return instance;
    }

    @Override
    public ReportResponse report(ReportRequestData model) throws InterruptedException {
        DataReportRequest request = ReportCodec.toRequest(model);
        return ReportCodec.fromResponse(client.reportData(request));
    }

    @Override
    public boolean logCollect(String payload) throws JSONException {
        return client.logCollect(payload);
    }
}
