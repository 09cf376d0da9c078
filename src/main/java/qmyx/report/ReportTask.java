/*
 * Worker started by DataReportClient.reportData that performs the RPC and publishes the outcome
 * through setLastResult, which ends the caller's polling loop.
 */
package qmyx.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import qmyx.util.StringUtils;

public class ReportTask implements Runnable {


    public final DataReportClient reporter;
    public final DataReportRequest request;

    public ReportTask(final DataReportClient r, final DataReportRequest d) {
        this.reporter = r;
        this.request = d;
    }

    @Override
    public void run() {
        try {
            DataReportClient.setLastResult(DataReportClient.getDataReportService(reporter).reportData(this.request));
        } catch (final Throwable e){
            // Any throwable, including a null service, becomes a failed result carrying the stack
            // trace, so the waiting caller gets a non-null answer instead of waiting out the
            // timeout.
            final DataReportResult failed = new DataReportResult();
            failed.success = false;
            failed.resultCode = "static data rpc upload error, " + StringUtils.getStackTrace(e);
            DataReportClient.setLastResult(failed);
            StringUtils.getStackTrace(e);
        }
    }
}
