/*
 * Keeps per-message timing records, keyed by message id, in a process-wide singleton and reports
 * each finished record as a "msg_process_time" stats event. A caller starts a record with OooO0Oo,
 * marks the start of processing with OooO0OO, and finishes with OooO0o, which removes the record
 * and reports it. The nested task runs the sweep OooO0O0, which reports and drops records whose
 * start time is more than 10000 from SystemClock.elapsedRealtime(). The map is concurrent, so
 * these calls and the sweep can interleave.
 */
package com.xiaomi.push.service;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qmyx.stats.StatsEvent;
import qmyx.stats.StatsReporter;

public class Oooo000 {

    /**
     * Holder idiom: the instance is created the first time OooO00o() is called, and class
     * initialisation makes this lazy and thread-safe.
     */
    private static class OooO0OO {
        private static final Oooo000 OooO00o = new Oooo000();
    }
    
    private final ConcurrentHashMap<String, OooO0o> OooO00o = new ConcurrentHashMap<>();

    private static class OooO0o {
        // reported as xmsfVC
        long OooO00o;
        // time the record was started
        long OooO0O0;
        // time processing started
        long OooO0OO;
        // time processing ended
        long OooO0Oo;
        
        /**
         * Wait before processing, clamped to 0 when the start time is unset or earlier. For
         * example, created at 1000 and started at 1250 gives 250.
         */
        public long OooO00o() {
            return OooO0OO > OooO0O0 ? OooO0OO - OooO0O0 : 0;
        }
        
        public long OooO0O0() {
            return OooO0Oo > OooO0OO ? OooO0Oo - OooO0OO : 0;
        }
    }
    
    /**
     * A repeated msgId replaces the earlier record.
     */
    public void OooO0Oo(String msgId, long timestamp, long vcCode) {
        OooO0o record = new OooO0o();
        record.OooO00o = vcCode;
        record.OooO0O0 = timestamp;
        OooO00o.put(msgId, record);
    }
    
    
    /**
     * Ignored when no record exists for msgId, so it must follow OooO0Oo.
     */
    public void OooO0OO(String msgId, long startTime) {
        OooO0o record = OooO00o.get(msgId);
        if (record != null) {
            record.OooO0OO = startTime;
        }
    }
    
 
    public void OooO0o(String msgId, long endTime) {
        // The record is removed before it is reported, so a second call or the sweep cannot report
        // it again.
        OooO0o record = OooO00o.remove(msgId);
        if (record != null) {
            record.OooO0Oo = endTime;

            OooO0o0(msgId, record);
        }
    }

    private void OooO0o0(String msgId, OooO0o record) {
        if (TextUtils.isEmpty(msgId) || record == null) return;
        
        Map<String, Object> params = new HashMap<>();
        params.put("xmsfVC", record.OooO00o);
        params.put("packetId", msgId);
        params.put("pTime", record.OooO00o());
        params.put("bTime", record.OooO0O0());

        StatsReporter.getInstance().report(new StatsEvent("msg_process_time", params));
    }
    
    public static Oooo000 OooO00o() {
        return OooO0OO.OooO00o;
    }


    public static class OooO0O0 extends XMPushService.o0Oo0oo {

        public OooO0O0() {
            super(17);
        }

        @Override
        public String OooO00o() {
            return "RecordTimeManager clear";
        }

        @Override
        public void OooO0O0() {
            Oooo000.OooO00o().OooO0O0();
        }
    }

    public void OooO0O0() {
        if (OooO00o.isEmpty()) {
            return;
        }
        
        Iterator<Map.Entry<String, OooO0o>> it = OooO00o.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, OooO0o> entry = it.next();
            if (entry != null && entry.getValue() != null) {
                OooO0o record = entry.getValue();
                long currentTime = SystemClock.elapsedRealtime();
                // The two-argument remove succeeds only if the key still maps to this record, so a
                // record finished at the same moment by OooO0o is not reported twice.
                if (Math.abs(currentTime - record.OooO0O0) > 10000
                        && OooO00o.remove(entry.getKey(), record)) {
                    // 超过10秒的记录，上报并清理
                    OooO0o0(entry.getKey(), record);
                }
            } else {
                // Entries with a null value are dropped without being reported.
                it.remove();
            }
        }
    }
}
