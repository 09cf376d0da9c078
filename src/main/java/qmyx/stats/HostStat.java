/*
 * Tracks one host's weight from a history of up to 30 records, where positive values add directly
 * and runs of negatives weigh more. The state is saved and restored as JSON under the keys tt, wt,
 * host and ah. Ordering by compareTo puts higher weights first.
 */
package qmyx.stats;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HostStat implements Comparable {
    private final LinkedList<HostRecord> records;
    private long totalTime;
    String host;
    protected int weight;

    public HostStat() {
        this(null, 0);
    }

    public HostStat(String host) {
        this(host, 0);
    }

    public HostStat(String host, int weight) {
        this.records = new LinkedList<HostRecord>();
        this.totalTime = 0L;
        this.host = host;
        this.weight = weight;
    }

    /**
     * A null argument counts as smaller, so this compares as greater.
     */
    public int compareWeight(HostStat t) {
        if(t == null) {
            return 1;
        }
        return t.weight - weight;
    }

    @Override
    public int compareTo(Object arg0) {
        return compareWeight((HostStat) arg0);
    }

    @Override
    public String toString() {
        return host + ":" + weight;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("tt", totalTime);
        json.put("wt", weight);
        json.put("host", host);
        JSONArray array = new JSONArray();
        Iterator<HostRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            HostRecord r = iterator.next();
            array.put(r.toJson());
        }
        json.put("ah", array);
        return json;
    }

    /**
     * Appends the parsed records to any already held, and takes the weight from "wt" rather than
     * recomputing it.
     */
    public synchronized HostStat fromJson(JSONObject json) throws JSONException {
        this.totalTime = json.getLong("tt");
        this.weight = json.getInt("wt");
        this.host = json.getString("host");
        JSONArray array = json.getJSONArray("ah");
        for(int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            HostRecord r = new HostRecord();
            records.add(r.fromJson(obj));
        }
        return this;
    }

    protected synchronized void addRecord(HostRecord record) {
        if(record != null) {
            records.add(record);
            int w = record.getValue();
            if(w > 0) {
                weight += record.getValue();
            } else {
                // a negative value counts once for every consecutive negative record at the tail
                int sw = 0;
                // For example, with tail values +5, -2, -2, adding -2 counts 3 trailing negatives,
                // so the weight drops by 6; a value of 0 adds nothing.
                for(int i = records.size() - 1; i >= 0; i--) {
                    if(records.get(i).getValue() < 0) {
                        sw++;
                    } else {
                        break;
                    }
                }
                weight += w * sw;
            }
            // Past 30 records the oldest is dropped and only its own value is subtracted, not any
            // multiplied amount applied when it was added.
            if(records.size() > 30) {
                HostRecord r = records.remove();
                weight -= r.getValue();
            }
        }
    }
}
