/*
 * Returns shared reporting objects for a context: the DataReportClient singleton as DataReporter
 * and the DataReporterImpl instance as LogCollector, each null for a null context.
 */
package qmyx.report;

import android.content.Context;

import qmyx.report2.DataReporterImpl;
import qmyx.report2.LogCollector;

public class ReportClientFactory {

	// 默认的Key
	public static String getDefaultKey() {
		return null;
	}

	/**
	 * 创建上报Reporter
	 *
	 * @param context	上下文
	 * @param key		上报Key
	 * @return	上报Reporter
	 */
	public static DataReporter createReporter(final Context context, final String key) {
		if (null == context) {
			return null;
		}
		return DataReportClient.getInstance(context, key);
	}

	public static LogCollector createLogCollector(final Context context, final String key) {
		if (null == context) {
			return null;
		}
		return DataReporterImpl.getInstance(context, key);
	}

}
