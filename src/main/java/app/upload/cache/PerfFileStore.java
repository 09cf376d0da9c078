/*
 * Keeps per-key performance totals in a plain text file, one line per key in the form
 * production#clientInterfaceId#reportType#code%%%count#latency. saveRecords reads the whole file
 * into a map, adds each report's count and latency to the stored totals for its key, and rewrites
 * the file. loadKeys turns each stored line back into a PerfReport and returns its JSON string.
 * Both hold an exclusive FileLock on a sibling "<storePath>.lock" file while they touch the store,
 * so a read and a read-merge-write cycle do not interleave with one another through that lock.
 */
package app.upload.cache;

import android.content.Context;
import android.text.TextUtils;

import app.log.LogUtil2;
import app.report.BaseReport;
import app.report.PerfReport;
import qmyx.stats.FileUtil2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PerfFileStore {

    /**
     * Separates the four key fields and the two numbers in a value. String.split takes it as a
     * regex, and "#" has no special meaning there.
     */
    private static final String CHAR_SEP = "#";
    /**
     * Separates a key from its value on one line. It is longer than "#", so it can split a line
     * without breaking up the key's own "#" separators.
     */
    private static final String CHAR_PAIR = "%%%";

    /**
     * Builds the map key that groups reports. Reports that agree on all four fields share one line
     * and have their totals summed, so, for example, production 1, interface "a", type 2 and code
     * 0 give "1#a#2#0".
     */
    public static String toKey(PerfReport perf) {
        return perf.production + CHAR_SEP + perf.clientInterfaceId + "" + CHAR_SEP
                + perf.reportType + CHAR_SEP + perf.code;
    }

    /**
     * Returns one JSON string for each stored line whose key and value both parse. Malformed lines
     * are skipped. A missing file or empty path gives an empty list. Exceptions are logged and
     * leave whatever was collected before them.
     */
    public static List<String> loadKeys(Context context, String storePath) {
        List<String> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(storePath)) {
            File f = new File(storePath);
            if (f.exists()) {
                BufferedReader r = null;
                //lock the file first
                File lockFile = null;
                RandomAccessFile raf = null;
                FileLock lock = null;
                try {
                    lockFile = new File(storePath + ".lock");
                    FileUtil2.createIfAbsent(lockFile);
                    raf = new RandomAccessFile(lockFile,"rw");
                    // Blocks until no other holder of the lock file's channel lock remains, so a
                    // saveRecords rewrite cannot be read halfway.
                    lock = raf.getChannel().lock();

                    r = new BufferedReader(new FileReader(storePath));

                    String line = "";
                    while ((line = r.readLine()) != null) {
                        String[] d = line.split(CHAR_PAIR);
                        if (d != null && d.length >= 2 && !TextUtils.isEmpty(d[0])
                                && !TextUtils.isEmpty(d[1])) {
                            PerfReport pr = parseRecord(d[0]);
                            if (pr != null) {
                                pr = applyOffsets(pr, d[1]);
                                if (pr != null) {
                                    ret.add(pr.toJsonString());
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtil2.logException(e);
                } finally {
                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            LogUtil2.logException(e);
                        }
                    }
                    FileUtil2.closeQuietly(raf);
                    FileUtil2.closeQuietly(r);
                    if (lockFile != null) {
                        // Only this reader deletes the lock file. saveRecords leaves it in place,
                        // and createIfAbsent recreates it when needed.
                        lockFile.delete();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns null unless the key splits into at least four non-empty fields. Fields 0, 2 and 3
     * must be integers, and field 1 stays a string. Any fields after the fourth are ignored.
     */
    private static PerfReport parseRecord(String key) {
        PerfReport rpt = null;
        try {
            String[] keys = splitFields(key);
            if (keys != null && keys.length >= 4 && !TextUtils.isEmpty(keys[0])
                    && !TextUtils.isEmpty(keys[1]) && !TextUtils.isEmpty(keys[2])
                    && !TextUtils.isEmpty(keys[3])) {
                rpt = PerfReport.create();
                rpt.production = Integer.parseInt(keys[0]);
                rpt.clientInterfaceId = keys[1];
                rpt.reportType = Integer.parseInt(keys[2]);
                rpt.code = Integer.parseInt(keys[3]);
            }
        } catch (Exception e) {
            LogUtil2.debug("parse per key error");
        }
        return rpt;
    }

    /**
     * @param content    value part of a record, e.g. 0#1
     * @return the given report with counts and latencies set, or null if parsing fails
     */
    private static PerfReport applyOffsets(PerfReport perfReport, String content) {
        if (perfReport == null) return null;
        long[] data = parseLongPair(content);
        if (data == null) return null;
        perfReport.perfCounts = data[0];
        perfReport.perfLatencies = data[1];
        return perfReport;
    }

    /**
     * Parses "count#latency" into two longs, so "3#120" gives {3, 120}. A value with no "#" gives
     * {0, 0} rather than null. Only a non-numeric part, such as "3#x", gives null.
     */
    protected static long[] parseLongPair(String content) {
        long[] ret = new long[2];
        try {
            String[] splits = content.split(CHAR_SEP);
            if (splits.length >= 2) {
                ret[0] = Long.parseLong(splits[0].trim());
                ret[1] = Long.parseLong(splits[1].trim());
            }
        } catch (Exception e) {
            ret = null;
            LogUtil2.logException(e);
        }
        return ret;
    }

    private static String[] splitFields(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns the split parts as they are. parseRecord checks how many there are and whether
        // they are empty.
        String[] splits = key.split(CHAR_SEP);
        return splits;
    }

    /**
     * Adds the reports into the stored totals. Reading, merging and writing all happen under one
     * lock, so two concurrent savers cannot both read the old totals and lose one another's
     * additions. A report is skipped unless its count is above zero and its latency is zero or
     * more.
     */
    public static void saveRecords(String storePath, BaseReport[] reports) {
        if (reports != null && reports.length > 0) {
            if (!TextUtils.isEmpty(storePath)) {
                //lock the file first
                File lockFile = null;
                FileLock lock = null;
                RandomAccessFile raf = null;
                try {
                    lockFile = new File(storePath + ".lock");
                    FileUtil2.createIfAbsent(lockFile);

                    raf = new RandomAccessFile(lockFile,"rw");
                    lock = raf.getChannel().lock();


                    HashMap<String, String> map = readMap(storePath);
                    for (BaseReport baseReport :reports) {
                        if (baseReport != null) {
                            // An element that is not a PerfReport throws here. The Throwable catch
                            // below absorbs it, so the file is left unwritten for the whole batch.
                            PerfReport perfReport = (PerfReport) baseReport;
                            String key = toKey(perfReport);
                            long save = perfReport.perfCounts;
                            long save2 = perfReport.perfLatencies;
                            if (!TextUtils.isEmpty(key) && save > 0 && save2 >= 0) {
                                mergeTimes(map, key, save, save2);
                            }
                        }
                    }

                    writeMap(storePath, map);
                } catch (Throwable e) {
                    LogUtil2.debug("failed to write perf to file ");
                } finally {
                    if (lock != null && lock.isValid()) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            LogUtil2.logException(e);
                        }
                    }
                    FileUtil2.closeQuietly(raf);
                }
            }
        }
    }

    /**
     * Loads every well-formed line as key to raw value text without parsing the numbers. If a key
     * appears on several lines, the last one wins. A missing file yields an empty map.
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(path)) {
            return map;
        }
        File f = new File(path);
        if (!f.exists()) {
            return map;
        }
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(path));

            String line = "";
            while ((line = r.readLine()) != null) {
                String[] d = line.split(CHAR_PAIR);
                if (d != null && d.length >= 2 && !TextUtils.isEmpty(d[0])
                        && !TextUtils.isEmpty(d[1])) {
                    map.put(d[0], d[1]);
                }
            }

        } catch (Exception e) {
            LogUtil2.logException(e);
        } finally {
            FileUtil2.closeQuietly(r);
        }
        return map;
    }

    /**
     * An empty map returns before any deletion, so an existing file is kept as it is. Otherwise
     * the old file is deleted and every entry is written anew, in HashMap iteration order.
     */
    private static void writeMap(String path, HashMap<String, String> map) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (map == null || map.size() == 0) {
            return;
        }

        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }

        BufferedWriter w = null;
        try {
            w = new BufferedWriter(new FileWriter(f));
            Set<String> ks = map.keySet();
            Iterator<String> it = ks.iterator();
            while (it.hasNext()) {
                String it1 = it.next();
                String v = map.get(it1);
                w.write(it1 + CHAR_PAIR + v);
                w.newLine();
            }
        } catch (Exception e) {
            LogUtil2.logException(e);
        } finally {
            FileUtil2.closeQuietly(w);
        }
    }

    /**
     * Adds to the stored pair when it parses with a count above zero, so an old "2#50" plus 3 and
     * 40 gives "5#90". An old value that is unparsable, has no "#" (and so reads as {0, 0}), or
     * holds a zero count is replaced by the new pair alone.
     */
    private static void mergeTimes(HashMap<String, String> map, String key, long add, long add2) {
        //key not contains
        String old = map.get(key);
        if (TextUtils.isEmpty(old)) {
            map.put(key, add + CHAR_SEP + add2);
        } else {
            String merge = null;
            long[] distribute = parseLongPair(old);
            if (distribute != null && distribute[0] > 0 && distribute[1] >= 0) {
                long i = add + distribute[0];
                long i1 = add2 + distribute[1];
                merge = i + CHAR_SEP + i1;
            } else {

                merge = add + CHAR_SEP + add2;
            }
            map.put(key, merge);
        }
    }
}
