/*
 * Queues statistic records in shared preferences and uploads them on background threads.
 * RecordStore keeps pending records as a JSON array of key/value pairs under one preference key.
 * StatSender appends a new record and then starts a thread that submits it and up to four older
 * stored records. Each successful submit deletes every stored copy of that record, so anything
 * that fails stays queued for a later send or flush. Sessions produce records through their
 * reporter's formatRecord, and the log helpers forward events to that same reporter.
 * VersionCounter is a separate persisted counter.
 */
package qmyx.stat;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

import qmyx.global.AppInfoHolder;
import app.mail.StatLogger;
import qmyx.sender.LocalStat;
import qmyx.sender.ServerStatSender;
import app.session2.SdkSession;
import qmyx.util.Logger;
import qmyx.util.PrefStore;

public class CashierStat {
    public static final class VersionCounter {
        public static final String counterKey = "alipay_cashier_statistic_v";

        /**
         * Reads the stored counter, treating a missing, empty or unparsable value as 0, then
         * writes and returns the value plus one, so the first call returns 1. If the write fails,
         * the incremented value is still returned, and the next call can return it again.
         */
        public static synchronized long nextVersion(Context context) {
            long current;
            try {
                String s = PrefStore.getString(null, context, counterKey, null);
                current = TextUtils.isEmpty(s) ? 0L : Long.parseLong(s);
            } catch (Throwable ignored) {
                current = 0L;
            }
            long next = current + 1L;
            try {
                PrefStore.putString(null, context, counterKey, Long.toString(next));
            } catch (Throwable ignored) {
            }
            return next;
        }
    }

    /**
     * Each method loads the whole map from preferences, changes it and writes it back, so the map
     * is rebuilt on every call. LinkedHashMap keeps insertion order, which makes the first entry
     * the oldest one.
     */
    public static final class RecordStore {
        public static final String recordKey   = "alipay_cashier_statistic_record";
        public static final String logTag  = "RecordPref";

        public static final class RecordMap {
            public final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

            public RecordMap() {
            }

            /**
             * Expects text such as [["k1","r1"],["k2","r2"]]. If an element is malformed, the
             * pairs parsed before it are kept and the rest are dropped.
             */
            public RecordMap(String json) {
                try {
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONArray pair = arr.getJSONArray(i);
                        entries.put(pair.getString(0), pair.getString(1));
                    }
                } catch (Throwable t) {
                    Logger.printException(t);
                }
            }

            /**
             * If serialization fails, an empty array "[]" is written, which clears the stored
             * queue.
             */
            public String toJson() {
                try {
                    JSONArray arr = new JSONArray();
                    for (Map.Entry<String, String> e : entries.entrySet()) {
                        JSONArray pair = new JSONArray();
                        pair.put(e.getKey()).put(e.getValue());
                        arr.put(pair);
                    }
                    return arr.toString();
                } catch (Throwable t) {
                    Logger.printException(t);
                    return new JSONArray().toString();
                }
            }
        }

        /**
         * Returns the key the record was stored under, or null if nothing was stored. Reusing an
         * existing key replaces that record's value but keeps its original place in the order.
         */
        public static synchronized String append(Context context, String record, String key) {
            Logger.info(logTag, "stat append " + key + " , " + record);
            if (context == null || TextUtils.isEmpty(record)) {
                return null;
            }
            if (TextUtils.isEmpty(key)) {
                key = UUID.randomUUID().toString();
            }
            RecordMap store = loadRecords(context);
            // The cap works by wiping the queue rather than evicting old entries. At 20 entries
            // the new one is added, giving 21; at 21 everything is cleared and the new record
            // becomes the only entry.
            if (store.entries.size() > 20) {
                store.entries.clear();
            }
            store.entries.put(key, record);
            saveRecords(context, store);
            return key;
        }

        /**
         * Returns how many entries held exactly this record.
         */
        public static synchronized int removeByValue(Context context, String record) {
            Logger.info(logTag, "stat remove " + record);
            if (context == null || TextUtils.isEmpty(record)) {
                return 0;
            }
            RecordMap store = loadRecords(context);
            if (store.entries.isEmpty()) {
                return 0;
            }
            try {
                // Keys are collected first and removed afterwards, because removing entries during
                // the iteration would throw a ConcurrentModificationException.
                ArrayList<String> keysToDelete = new ArrayList<>();
                for (Map.Entry<String, String> entry : store.entries.entrySet()) {
                    if (record.equals(entry.getValue())) {
                        keysToDelete.add(entry.getKey());
                    }
                }
                for (String key : keysToDelete) {
                    store.entries.remove(key);
                }
                saveRecords(context, store);
                return keysToDelete.size();
            } catch (Throwable t) {
                Logger.printException(t);
                int count = store.entries.size();
                saveRecords(context, new RecordMap());
                return count;
            }
        }

        /**
         * Returns the oldest record without removing it. Callers advance through the queue only
         * when a successful submit removes that record.
         */
        public static synchronized String peekValue(Context context) {
            Logger.info(logTag, "stat peek");
            if (context == null) {
                return null;
            }
            RecordMap store = loadRecords(context);
            if (store.entries.isEmpty()) {
                return null;
            }
            try {
                return store.entries.entrySet().iterator().next().getValue();
            } catch (Throwable t) {
                Logger.printException(t);
                return null;
            }
        }

        public static synchronized void saveRecords(Context context, RecordMap store) {
            try {
                if (store == null) {
                    store = new RecordMap();
                }
                PrefStore.putString(null, context, recordKey, store.toJson());
            } catch (Throwable t) {
                Logger.printException(t);
            }
        }

        /**
         * A missing or empty preference value gives an empty map, so callers never receive null.
         */
        public static synchronized RecordMap loadRecords(Context context) {
            try {
                String json = PrefStore.getString(null, context, recordKey, null);
                if (TextUtils.isEmpty(json)) {
                    return new RecordMap();
                }
                return new RecordMap(json);
            } catch (Throwable t) {
                Logger.printException(t);
                return new RecordMap();
            }
        }
    }

    public static final class StatSender {

        /**
         * Returns silently without storing anything if the context, logger or category is null.
         */
        public static synchronized void sendFor(Context context, SessionLogger logger, String category, String payload) {
            if (context == null) {
                return;
            }
            if (logger == null || category == null) {
                return;
            }
            String record = logger.formatRecord(category);
            send(context, record, payload);
        }

        /**
         * The record is stored before the upload is tried, so it survives a failed upload or
         * process death. The payload serves as the storage key, so a second send with the same
         * payload replaces the earlier record. Each call starts its own thread.
         */
        public static synchronized void send(Context context, String record, String payload) {
            if (context == null) {
                return;
            }
            if (!TextUtils.isEmpty(record)) {
                RecordStore.append(context, record, payload);
            }
            // These final copies are captured by the anonymous Runnable below.
            final String final_record = record;
            final Context contextA = context;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // submit the given record first, then up to 4 queued ones
                    if (!TextUtils.isEmpty(final_record)) {
                        // A failed submit stops the thread. The record stays queued and is left
                        // for a later send or flush.
                        if (!submit(contextA, final_record)) {
                            return;
                        }
                    }
                    // After each successful submit the stored copy is gone, so the next peek
                    // returns the next oldest record. One send can therefore upload at most five
                    // records, and a flush at most four.
                    for (int i = 0; i < 4; i++) {
                        String next = RecordStore.peekValue(contextA);
                        if (TextUtils.isEmpty(next)) {
                            return;
                        }
                        if (!submit(contextA, next)) {
                            return;
                        }
                    }
                }
            });
            thread.start();
        }

        /**
         * Returns true only when the sender gives back a non-null result. If sendStat returns null
         * or throws, the record is kept in the store and false is returned.
         */
        public static synchronized boolean trySubmit(Context context, String record) {
            Logger.info("mspl", "stat sub " + record);
            // The server flag is checked on every call, so the choice between ServerStatSender and
            // LocalStat follows its current value.
            StatLogger logger = AppInfoHolder.getInstance().isServerStatEnabled() ? new ServerStatSender() : new LocalStat();
            try {
                Object r = logger.sendStat(null, context, record);
                if (r != null) {
                    RecordStore.removeByValue(context, record);
                    return true;
                }
            } catch (Throwable t) {
                Logger.printException(t);
            }
            return false;
        }

        /**
         * Sends no new record and only drains up to four records from the queue.
         */
        public static synchronized void flush(Context context) {
            send(context, null, null);
        }

        /**
         * Not synchronized itself. The background thread calls it, and the lock is taken inside
         * trySubmit.
         */
        public static boolean submit(Context context, String record) {
            return trySubmit(context, record);
        }
    }

    /**
     * Called at startup to retry records left queued by earlier runs.
     */
    public static synchronized void init(Context context) {
        StatSender.flush(context);
    }
    
    /**
     * Stores the formatted record without trying an upload. It stays queued until a later send or
     * flush picks it up, and any exception from formatting or storing is logged and swallowed.
     */
    public static synchronized void saveRecord(Context context, SdkSession session, String category, String payload) {
        if (context == null) {
            return;
        }
        if (session == null) {
            return;
        }
        try {
            SessionLogger logger = session.reporter;
            String record = logger.formatRecord(category);
            RecordStore.append(context, record, payload);
        } catch (Throwable t) {
            Logger.printException(t);
        }
    }

    /**
     * Stores the record and uploads it, along with up to four older ones, through StatSender.
     */
    public static synchronized void recordAndSend(Context context, SdkSession session, String category, String payload) {
        if (context == null) {
            return;
        }
        if (session == null) {
            return;
        }
        SessionLogger logger = session.reporter;
        StatSender.sendFor(context, logger, category, payload);
    }

    /**
     * This helper and the ones below ignore a null session and forward the event to the session's
     * reporter.
     */
    public static void logInfo(SdkSession session, String className, String method, String message) {
        if (session == null) {
            return;
        }
        session.reporter.addInfo(className, method, message);
    }

    public static void logSimple(SdkSession session, String className, String method) {
        if (session == null) {
            return;
        }
        session.reporter.addEvent(className, method);
    }

    public static void logWithParam(SdkSession session, String className, String method, String param) {
        if (session == null) {
            return;
        }
        session.reporter.addParam(className, method, param);
    }

    public static void logError(SdkSession session, String className, String method, Throwable throwable, String message) {
        if (session == null) {
            return;
        }
        session.reporter.addError(className, method, throwable, message);
    }

    public static void logException(SdkSession session, String className, String method, Throwable throwable) {
        if (session == null) {
            return;
        }
        session.reporter.addException(className, method, throwable);
    }

    public static void logThrowable(SdkSession session, String className, Throwable throwable) {
        if (session == null) {
            return;
        }
        if (throwable == null) {
            return;
        }
        // The exception's simple class name fills the method slot, so an IOException is logged
        // under the method name IOException.
        session.reporter.addException(className, throwable.getClass().getSimpleName(), throwable);
    }
}
