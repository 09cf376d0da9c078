/*
 * Contract for report clients: logCollect sends a JSON log string and returns whether it was
 * accepted, and reportData submits a request and returns its result.
 */
package qmyx.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {

	public boolean logCollect(final String json) throws JSONException;

	public DataReportResult reportData(
			final DataReportRequest request) throws InterruptedException;
	
}
