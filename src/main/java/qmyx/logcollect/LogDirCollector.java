/*
 * Uploads one finished log file from a directory through a LogCollector, then deletes the older
 * files. collectInBackground starts a LogCollectTask thread, which reaches the synchronized
 * collectAndPrune, so passes on one instance run one at a time. File names are sorted, the newest
 * finished file is wrapped by buildErrorJson and sent, and how many files are deleted depends on
 * whether the upload succeeded.
 */
package qmyx.logcollect;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import qmyx.util.FileUtils;
import qmyx.report2.LogCollector;

public final class LogDirCollector {

    public LogCollector   logCollector = null;
    public File           logDir          = null;

    /**
     * Puts the text under "error" beside type "id"; if building the object throws, an empty string
     * is returned.
     */
    public static String buildErrorJson(String error) {
        String errorJson = "";
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("type", "id");
            json.put("error", error);
        } catch (Exception e) {
            return errorJson;
        }
        errorJson = json.toString();
        return errorJson;
    }

    public static void collectLogs(LogDirCollector collector) throws JSONException {
        collector.collectAndPrune();
    }

    private synchronized void collectAndPrune() throws JSONException {
        String lastLogFile;
        List<String> fileList;
        
        if (null == logDir) {
            return;
        }
        if (!logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
            return;
        }

        fileList = new ArrayList<String>();
        for (String file : logDir.list()) {
            fileList.add(file);
        }
        Collections.sort(fileList);
        int div = 0;
        lastLogFile = fileList.get(fileList.size() - 1);
        div = fileList.size();
        Date currenttime = Calendar.getInstance().getTime();
        // 当天的日志文件仍在写入，跳过
        if (lastLogFile.equals(new SimpleDateFormat("yyyyMMdd").format(currenttime)
                + ".log")) {
            // When today's file is the only one the pass stops; otherwise the second-newest
            // becomes the upload, and lowering div keeps today's file from deletion.
            if (fileList.size() < 2)
                return;
            lastLogFile = fileList.get(fileList.size() - 2);
            div = fileList.size() - 1;
        }

        String log = FileUtils.readFile(logDir.getAbsolutePath(), lastLogFile);
        String logJson = buildErrorJson(log);
        // After a failed upload, shrinking div keeps the file just read, so the next pass sends it
        // again.
        if (!logCollector.logCollect(logJson)) {
            --div;
        }

        // Example: with a.log, b.log and today's file, div is 2 and b.log is sent; success deletes
        // a.log and b.log, failure deletes only a.log.
        for (int i = 0; i < div; ++i) {
            final String logFile = fileList.get(i);
            final File f = new File(logDir, logFile);
            f.delete();
        }
    }

    public final void collectInBackground() {
        final Thread t = new Thread(new LogCollectTask(this));
        t.start();
    }

    public LogDirCollector(String logDir, LogCollector logCollector) {
        this.logDir = new File(logDir);
        this.logCollector = logCollector;
    }
}
