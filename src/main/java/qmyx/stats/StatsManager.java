/*
 * Holds the process-wide stats queue and the switch that decides whether queued events may be
 * uploaded. init binds the collector and registers a settings callback whose retry count turns the
 * switch on for a limited time. enqueue fills the queue, and takePack, reached through
 * StatsHelper, checks expiry and builds a size-bounded pack from the drained records. Most state
 * changes run synchronized on the instance.
 */
package qmyx.stats;

import app.log.LogUtil2;
import com.xiaomi.push.service.o000oOoO;
import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 统计管理器
 */
public class StatsManager
{
	public static StatsManager getInstance()
    {
        // Holder class idiom: the instance is created on first use, under the JVM class
        // initialization lock.
        return Holder2.INSTANCE;
    }
    
	public static ConnectionStatsCollector getConnection()
	{
		StatsManager connection = getInstance();
		synchronized (connection)
		{
			return connection.connection;
		}
	}
    
    ////////////////////// 通过push的过程中获得的统计数据 //////////////////////
    private boolean dotEnabled = false; // 控制开关

    /**
     * Wall-clock milliseconds when the switch was last turned on.
     */
    private long dotStartTime; // 控制开关生效的开始时间
    
    /**
     * Milliseconds, capped at seven days by enableDot.
     */
    private int dotDuration; // 控制开关的存活时间
    
    private String sessionId;
    
    private StatsQueue statsQueue = StatsQueue.create();
    
    private ConnectionStatsCollector connection;

    private StatsEvent buildStat(StatsQueue.StatsRecord record) {
    	StatsEvent stat = null;
    	// Kind 0 carries the event itself, and a payload of another type yields null, which is
    	// skipped. Any other kind becomes a counter event with the kind as its subvalue.
    	if (record.kind == 0) {	// ordinary
    		stat = (record.payload instanceof StatsEvent) ? (StatsEvent) record.payload : null;
    	} else {	// condensed record
    		stat = newStat();
    		stat.setType(BindCode.CHANNEL_STATS_COUNTER.getValue());
    		stat.setSubvalue(record.kind);
    		stat.setAnnotation(record.annotation);
    	}
		return stat;
    }
    
    private StatsPack buildPack(int maxSize) {
        List<StatsEvent> statList = new ArrayList<StatsEvent>();
        StatsPack pack = new StatsPack(sessionId, statList);	
        // The SIM operator is added only when no network is available.
        if (!NetworkUtils.isNetworkAvailable(connection.service)) {
            pack.setSimOperator(DeviceIdUtils.getSimOperator(connection.service));
        }
        TimeLimit timeLimit = new TimeLimit(maxSize);
        Encoder builder = new EncoderBuilder.EncoderBuilderImpl().withTimeLimit(timeLimit);
        try {
			pack.writeTo(builder);
		} catch (AppException e) {
		}
		StatsEvent stat;
		// Records are consumed from the end of the drained list.
		LinkedList<StatsQueue.StatsRecord> itu = statsQueue.drain();
        // Encoding errors are swallowed, and the pack is returned with whatever events were
        // collected.
        try {
        	while(itu.size() > 0) {
        		stat = buildStat(itu.getLast());	
        		if (stat != null) {
					stat.writeTo(builder);
        		}
				// Each event is written to the measured encoder before this check. The event that
				// pushes the measure past maxSize is therefore written but not added to the pack,
				// and it stays in itu.
				if (timeLimit.getElapsed() > maxSize) {
					break;
				} else {
        			if (stat != null) statList.add(stat);	
					itu.removeLast();
				}
        	}
        } catch (NoSuchElementException e) {
        } catch (AppException e) {
		}	
        return pack;
    }

    private void checkDotExpired() {
        // check the state before the duration expired
        if (dotEnabled && System.currentTimeMillis() - dotStartTime > dotDuration) {
            dotEnabled = false;
            dotStartTime = 0l;
        }
    }
    
	synchronized public void init(XMPushService xmPushService) {
		this.connection = new ConnectionStatsCollector(xmPushService);
		this.sessionId = "";
		o000oOoO.OooO0O0().OooOO0(new o000oOoO.OooO0O0() {
			@Override
			public void OooO0OO(MessageTypes.OptionSettings settings) {
				if (settings.hasRetryCount()) {
					StatsManager.getInstance().enableDot(settings.getRetryCount());
				}
			}
		});
	}	
    
	/**
	 * Needs init first, since connection is dereferenced here. chid 0 and value 1 are defaults
	 * that callers overwrite.
	 */
	synchronized StatsEvent newStat() {
		StatsEvent stat = new StatsEvent();
		stat.setConnpt(NetworkUtils.getNetworkType(connection.service));
		stat.chid = 0;
		stat.value = 1;
        stat.setTime((int) (System.currentTimeMillis() / 1000));
		return stat;
	}
	
	/**
	 * 生成统计数据包
	 */
	synchronized StatsPack takePack() {
		if (!shouldUpload()) {
			return null;
		}
        boolean isNetWorkOpen = NetworkUtils.isNetworkAvailable(connection.service);
		// Encoder budget is 750 with a network and 375 without.
		int maxSize = isNetWorkOpen ? 750 : 375;
		return buildPack(maxSize);
	}

    public boolean isDotEnabled() {
        return dotEnabled;
    }

    synchronized public void enableDot(int newDuration)
    {
        if (newDuration > 0)
        {
            // Converts seconds to milliseconds in long math, capped at one week (604,800,000 ms,
            // which fits an int); for example, 3600 becomes 3,600,000. Zero or negative input
            // leaves the state unchanged.
            newDuration = (int) Math.min(newDuration * 1000L, 1000L * 60 * 60 * 24 * 7);
            final int weekDuration = 1000 * 60 * 60 * 24 * 7;
            if (newDuration > weekDuration)
            {
                newDuration = weekDuration;
            }
            // 只接受时长的变化
            if (this.dotDuration != newDuration || !this.dotEnabled)
            {
                this.dotEnabled = true;
                this.dotStartTime = System.currentTimeMillis();
                this.dotDuration = newDuration;
                LogUtil2.debug("enable dot duration = " + newDuration + " start = " + this.dotStartTime);
            }
        }
    }
    
    synchronized void enqueue(StatsEvent stat) {
		statsQueue.add(stat);
    }

    /**
     * Unsynchronized itself; takePack calls it under the instance lock.
     */
    boolean shouldUpload() {
        // 确保过期时重置状态，防止某些情况下dotEnabled没有被置false
        checkDotExpired();
        return dotEnabled && statsQueue.size() > 0;
    }
    
    static class Holder2
    {
        final static StatsManager INSTANCE = new StatsManager();
    }

}
