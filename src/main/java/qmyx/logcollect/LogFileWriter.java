/*
 * Appends tagged lines to one log file whose directory, name and tag are set by configure.
 * logMessage and logException each build a one-entry list for appendToLogFile, which writes the
 * tag, the entries each prefixed by ", ", and a newline. Every method locks the class, so lines
 * from different threads are not interleaved.
 */
package qmyx.logcollect;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import qmyx.util.StringUtils;

/**
 * 日志记录器
 */
public final class LogFileWriter {

    /**
     * Cap of 51200; when current length plus the new line exceeds it, the file is overwritten
     * rather than appended, e.g. 51100 existing plus a 200-char line restarts the file.
     */
    private static final long    MAX_SIZE    = 50 * 1024;

    public static String         logDir      = "";
    public static String         logFileName = "";
    public static String         logTag      = "";
    
    public static synchronized void logMessage(final String msg) {
		final List<String> msgList = new ArrayList<String>();
		msgList.add(msg);
		appendToLogFile(msgList);
	}

	public static synchronized void configure(final String path,
			final String fileName, final String tag) {
		LogFileWriter.logDir = path;
		LogFileWriter.logFileName = fileName;
		LogFileWriter.logTag = tag;
	}

	public static synchronized void logException(final Throwable ex) {

		final List<String> exceptionList = new ArrayList<String>();

		String exception = "";
		if (null != ex) {
			final StringWriter sw = new StringWriter();
			final PrintWriter ps = new PrintWriter(sw);
			ex.printStackTrace(ps);
			exception = sw.toString();
		}

		exceptionList.add(exception);

		appendToLogFile(exceptionList);
	}

	public static synchronized void appendToLogFile(final List<String> msgList) {
		// Until configure sets a non-empty file name and tag, every call is dropped without
		// writing.
		if (StringUtils.isEmpty(LogFileWriter.logFileName)
				|| StringUtils.isEmpty(LogFileWriter.logTag)) {
			return;
		}
		final StringBuffer sb = new StringBuffer();
		sb.append(LogFileWriter.logTag);
		for (final String msg : msgList) {
			sb.append(", " + msg);
		}
		sb.append("\n");

		try {
			final File dir = new File(LogFileWriter.logDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			final File logfile = new File(LogFileWriter.logDir,
					LogFileWriter.logFileName);
			if (!logfile.exists()) {
				logfile.createNewFile();
			}
			final long fileSize = logfile.length();
			FileWriter fw;
			if (fileSize + sb.length() <= MAX_SIZE) {
				fw = new FileWriter(logfile, true);
			} else {
				fw = new FileWriter(logfile);
			}
			try {
				fw.write(sb.toString());
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (final Exception e) {
		}
	}
}
