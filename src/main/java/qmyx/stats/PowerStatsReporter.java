/*
 * Turns a PowerStatsModel into a flat key/value map and hands it to StatsManager under the table
 * name power_consumption_stats. The 14 model values are copied under snake_case keys, and a 15th
 * entry, uuid, comes from o0O0O00.OooO0Oo(context). A null model sends nothing.
 */
package qmyx.stats;

import android.content.Context;

import com.xiaomi.push.service.o0O0O00;

import java.util.HashMap;
import java.util.Map;

public class PowerStatsReporter {
    private final String statsTable = "power_consumption_stats";
    private final String offUpKey = "off_up_ct";
    private final String offDownKey = "off_dn_ct";
    private final String offPingKey = "off_ping_ct";
    private final String offPongKey = "off_pong_ct";
    private final String offDurKey = "off_dur";
    private final String onUpKey = "on_up_ct";
    private final String onDownKey = "on_dn_ct";
    private final String onPingKey = "on_ping_ct";
    private final String onPongKey = "on_pong_ct";
    private final String onDurKey = "on_dur";
    private final String startTimeKey = "start_time";
    private final String endTimeKey = "end_time";
    private final String xmsfVcKey = "xmsf_vc";
    private final String androidVcKey = "android_vc";
    private final String uuidKey = "uuid";

    public void report(Context context, PowerStatsModel model) {
        if (model != null) {
            // A new HashMap is built on each call, so separate reports share no entries.
            Map<String, Object> map = new HashMap<>();
            map.put(offUpKey, model.getOffUpCount());
            map.put(offDownKey, model.getOffDownCount());
            map.put(offPingKey, model.getOffPingCount());
            map.put(offPongKey, model.getOffPongCount());
            // Durations and times are boxed as Long, and the counters plus xmsfVc and androidVc as
            // Integer; since the map holds Object, each value keeps its own boxed type.
            map.put(offDurKey, Long.valueOf(model.getOffDuration()));
            map.put(onUpKey, model.getOnUpCount());
            map.put(onDownKey, model.getOnDownCount());
            map.put(onPingKey, model.getOnPingCount());
            map.put(onPongKey, model.getOnPongCount());
            map.put(onDurKey, Long.valueOf(model.getOnDuration()));
            map.put(startTimeKey, Long.valueOf(model.getStartTime()));
            map.put(endTimeKey, Long.valueOf(model.getEndTime()));
            map.put(xmsfVcKey, Integer.valueOf(model.getXmsfVc()));
            map.put(androidVcKey, Integer.valueOf(model.getAndroidVc()));
            map.put(uuidKey, o0O0O00.OooO0Oo(context));
            StatsManager.getInstance().report(statsTable, map);
        }
    }
}
