/*
 * Runnable wrapper that runs one LogDirCollector pass and sends any exception to LogFileWriter
 * rather than letting it escape the thread.
 */
package qmyx.logcollect;

/**
 * 日志上报
 */
public final class LogCollectTask implements Runnable {

	public final LogDirCollector collector;

	public LogCollectTask(final LogDirCollector collector) {
		this.collector = collector;
	}

	@Override
	public final void run() {
		try {
			LogDirCollector.collectLogs(this.collector);
		} catch (final Exception e) {
			LogFileWriter.logException(e);
		}
	}

}
