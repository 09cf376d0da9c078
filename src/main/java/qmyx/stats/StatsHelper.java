/*
 * Static entry points that turn push connection events into StatsEvent records, queue them on the
 * StatsManager singleton, and serialize a ready pack for upload. Most recorders take a fresh event
 * from newStat, set its type, host, value or subvalue, and enqueue it; the failure recorders first
 * map the exception through ErrorMapper. Timed stats pair markStart with recordEnd through a
 * shared table of start times keyed by channel and stat type, and both of these methods are
 * synchronized on the class.
 */
package qmyx.stats;

import android.os.SystemClock;

import com.xiaomi.push.service.OooOOOO;
import com.xiaomi.push.service.XMPushService;

import java.util.Hashtable;

import app.log.LogUtil2;

public class StatsHelper
{
    /**
     * Stat type used for the round trip timed between reportPingIfDue and endPing.
     */
    private static final int pingKey = BindCode.PING_RTT.getValue(); // Ping消息的key
    /**
     * elapsedRealtime of the last marked ping; 0 means none has been marked yet.
     */
    private static long lastPingTime = 0l;
    static class StartTimes {
    	/**
    	 * Start times in wall-clock milliseconds, keyed by chid << 24 | stat type.
    	 */
    	static Hashtable<Integer, Long> times = new Hashtable<Integer, Long>();
    }

	/**
	 * Poll统计数据以准备发送
	 */
	public static byte[] getPendingStatsBytes()
	{
		// takePack returns null until upload is enabled and events are queued, so callers get null
		// in those cases.
		StatsPack statPack = StatsManager.getInstance().takePack();
		if (statPack != null) { // A packet is ready
			return PackCodec.serialize(statPack);
		}
		return null;
	}
    // 每2个小时统计一次
    public static void reportPingIfDue() {
        // Marks at most one ping start per two hours (7,200,000 ms) of elapsedRealtime, which
        // keeps counting through deep sleep. The first call always marks.
        if (lastPingTime == 0 || SystemClock.elapsedRealtime() - lastPingTime > 2 * 60 * 60 * 1000) {
            lastPingTime = SystemClock.elapsedRealtime();
            markStart(0, pingKey);
        }
    }
    
    public static void recordCounter(int type) {
    	StatsEvent stat = StatsManager.getInstance().newStat();
    	// The counter kind travels in the subvalue under the shared counter type.
    	stat.setType(BindCode.CHANNEL_STATS_COUNTER.getValue());
    	stat.setSubvalue(type);
    	StatsManager.getInstance().enqueue(stat);
    }
    
    synchronized public static void markStart(int chid, int statTypeKey){
    	// Example: chid 1 and type 5 give key 0x01000005 = 16777221. The type must stay under
    	// 0xffffff so it fits the low 24 bits.
    	if (statTypeKey < 0xffffff) {
    		StartTimes.times.put(chid << 24 | statTypeKey, System.currentTimeMillis());
    	}
    	else {
    		LogUtil2.error("stats key should less than 16777215");
    	}
    }

    public static void recordStat(int chid, int statType, int value, String host, int subValue) {
        StatsEvent stat = StatsManager.getInstance().newStat();
        stat.setChid((byte) chid);
        stat.setType(statType);
        stat.setValue(value);
        stat.setHost(host);
        stat.setSubvalue(subValue);
        StatsManager.getInstance().enqueue(stat);
    }

    public static void uploadConfig(XMPushService xmPushService, OooOOOO.OooO0O0 client) {
        new BindStatsListener(xmPushService, client).register();
    }
    
    /**
     * The value is the milliseconds since the matching markStart, cast to int. The entry is
     * removed, so a second recordEnd for the same key only logs an error. A subValue of -1 or less
     * leaves the subvalue unset.
     */
    synchronized public static void recordEnd(int chid, int statTypeKey, String host, int subValue) {
    	long curr = System.currentTimeMillis();
    	int key = chid << 24 | statTypeKey;
    	if (StartTimes.times.containsKey(key)) {
	    	StatsEvent stat = StatsManager.getInstance().newStat();
	    	stat.setType(statTypeKey);
			stat.setValue((int)(curr - StartTimes.times.get(key)));
			stat.setHost(host);
			if (subValue > -1) stat.setSubvalue(subValue);
			StatsManager.getInstance().enqueue(stat);
			StartTimes.times.remove(key);
    	}
    	else {
    		LogUtil2.error("stats key not found");
    	}
    }

    public static void recordGslbResult(String host, int value, Exception e) {
        StatsEvent stat = StatsManager.getInstance().newStat();
        // Subvalue is 1 on Wi-Fi and 0 otherwise, and is set only when a connection and its
        // service exist.
        if (StatsManager.getInstance().getConnection() != null && StatsManager.getInstance().getConnection().service != null) {
            stat.setSubvalue(NetworkUtils.isWifi(StatsManager.getInstance().getConnection().service) ? 1 : 0);
        }

        // A positive value counts as success and is recorded as is. Zero or less is treated as a
        // failure and typed from the exception.
        if (value > 0) { // 成功哟
            stat.setType(BindCode.GSLB_REQUEST_SUCCESS.getValue());
            stat.setHost(host);
            stat.setValue(value);
            StatsManager.getInstance().enqueue(stat);
        } else {
		    // A NullPointerException here drops the event silently.
		    try {
	            ErrorMapper.ErrorResult result = ErrorMapper.toErrorResult(e);
	            stat.setType(result.code.getValue());
	            stat.setAnnotation(result.message);
	            stat.setHost(host);
	    		StatsManager.getInstance().enqueue(stat);
		    } catch (NullPointerException e2) {}
        }
    }

    // 通过统计接口上传数据
    public static void recordFailure(String host, Exception e) {
    	// Same shape as the GSLB failure path, but mapped with toConnectionResult; any
    	// NullPointerException discards the event.
    	try {
	        ErrorMapper.ErrorResult result = ErrorMapper.toConnectionResult(e);
	        StatsEvent stat = StatsManager.getInstance().newStat();
	        stat.setType(result.code.getValue());
	        stat.setAnnotation(result.message);
	        stat.setHost(host);
	        if (StatsManager.getInstance().getConnection() != null && StatsManager.getInstance().getConnection().service != null) {
	            stat.setSubvalue(NetworkUtils.isWifi(StatsManager.getInstance().getConnection().service) ? 1 : 0);
	        }
			StatsManager.getInstance().enqueue(stat);
    	} catch (NullPointerException e2) {}
    }

    public static void recordConnectFailure(String host, Exception e) {
    	try {
	        // Mapped with toChannelResult; otherwise the same as recordFailure.
	        ErrorMapper.ErrorResult result = ErrorMapper.toChannelResult(e);
	        StatsEvent stat = StatsManager.getInstance().newStat();
	        stat.setType(result.code.getValue());
	        stat.setAnnotation(result.message);
	        stat.setHost(host);
	        if (StatsManager.getInstance().getConnection() != null && StatsManager.getInstance().getConnection().service != null) {
	            stat.setSubvalue(NetworkUtils.isWifi(StatsManager.getInstance().getConnection().service) ? 1 : 0);
	        }
	        StatsManager.getInstance().enqueue(stat);
    	} catch (NullPointerException e2) {}
    }
 
    public static void endPing() {
        // Ends the ping timing started by reportPingIfDue, with no host and no subvalue.
        recordEnd(0, pingKey, null, -1);
    }
}
