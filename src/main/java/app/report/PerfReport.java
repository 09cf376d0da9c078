/*
 * Performance report payload adding a result code, count and latency to the base JSON; counts and
 * latencies default to -1 when never set.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtil2;

/**
 * 描述: 性能上报
 */
public class PerfReport extends BaseReport {

    /**
     * Marks an unset count or latency; it is written to the JSON unchanged, so -1 reaches the
     * output.
     */
    private static final long UNSET_VALUE = -1;

    /**
     * 统计次数
     */
    public long perfCounts = UNSET_VALUE;
    /**
     * 统计耗时
     */
    public long perfLatencies = UNSET_VALUE;

    public int code;

    public static PerfReport create() {
        return new PerfReport();
    }

    @Override
    public JSONObject toJsonObject() {
        try {
            JSONObject jo = super.toJsonObject();
            if (jo == null) {
                return null;
            }
            jo.put("code", code);
            jo.put("perfCounts", perfCounts);
            jo.put("perfLatencies", perfLatencies);
            return jo;
        } catch (JSONException e) {
            LogUtil2.logException(e);

        }
        return null;
    }

    @Override
    public String toJsonString() {
        return super.toJsonString();
    }

}
