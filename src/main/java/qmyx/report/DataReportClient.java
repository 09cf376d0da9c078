/*
 * Reporting client kept as a process-wide singleton whose constructor obtains two RPC service
 * proxies from a factory configured with ts. reportData turns the asynchronous ReportTask into a
 * blocking call: the worker stores its outcome in the static lastResult and the caller polls that
 * field. logCollect sends Base64-encoded JSON to the bug-track service and reads back a success
 * flag.
 */
package qmyx.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import qmyx.util.StringUtils;

/**
 * 数据上报客户端
 */
public class DataReportClient implements DataReporter{

	public w				 rpcFactory		= null;
	public BugTrackMessageService bugTrackService	= null;
	public DataReportService dataReportService	= null;

	public static DataReportClient instance;
	/**
	 * volatile so the polling caller sees the value written by the worker thread.
	 */
	public static volatile DataReportResult lastResult;

	private static final Object REPORT_LOCK = new Object();

	/**
	 * Only the first call's context and ts are used; later arguments are ignored once instance
	 * exists.
	 */
	public static synchronized DataReportClient getInstance(final Context context, final String ts) {
		if (null == instance) {
			instance = new DataReportClient(context, ts);
		}
		return instance;
	}

	public DataReportClient(final Context context, final String ts){
		final aa config = new aa();
		config.a(ts);
		rpcFactory = new h(context);
		bugTrackService = (BugTrackMessageService)rpcFactory.a(BugTrackMessageService.class, config);
		dataReportService = (DataReportService)rpcFactory.a(DataReportService.class, config);
	}
	
	@Override
	public DataReportResult reportData(final DataReportRequest request) throws InterruptedException {

		if (null == request) {
			return  null;
		}

		// One report at a time, because every call shares the static lastResult that is reset here
		// and filled by the worker.
		synchronized (REPORT_LOCK) {
		if(null != dataReportService) {

			lastResult = null;

			final Thread t = new Thread(new ReportTask(this, request));

			t.start();

			// 轮询等待上报结果，最长约300秒
			int timeout = 300000;
			// Polls every 50 ms; timeout runs from 300000 down to -50, about 6001 sleeps or
			// roughly 300 s, before giving up.
			final int step = 50;
			while ( null == lastResult && timeout >= 0) {
				timeout -= step;
				Thread.sleep(step);
			}

		}

		// Null after a timeout; if dataReportService is null no task runs and the previous
		// lastResult comes back as it stands.
		return lastResult;
		}
	}

	public static DataReportService getDataReportService(final DataReportClient client) {
		return client.dataReportService;
	}

	public static DataReportResult getLastResult() {
		return lastResult;
	}

	public static DataReportResult setLastResult(final DataReportResult result) {
		lastResult = result;
		return lastResult;
	}

	@Override
	public boolean logCollect(final String json) throws JSONException {
		if (StringUtils.isEmpty(json)) {
			return  false;
		}
		
		boolean collectResult = false;
		
		final BugTrackMessageService service = bugTrackService;
		if (null != service) {
			String result = null;
			try {
				final String b64message = StringUtils.toBase64(json);
				result = service.logCollect(b64message);
			} catch (final Throwable t) {
			}
			
			if (!StringUtils.isEmpty(result)) {
				// The reply must be JSON with a boolean success field; a missing field makes get
				// throw JSONException out of this method, while an exception from encoding or the
				// call leaves the result false.
				collectResult = (Boolean) new JSONObject(result).get("success");
			}
		}
		return collectResult;
	}

}
