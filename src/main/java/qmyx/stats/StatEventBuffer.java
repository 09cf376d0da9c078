/*
 * Buffers event name/value pairs in a static Vector and turns them into one string while emptying
 * the buffer.
 */
package qmyx.stats;

import android.util.Pair;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class StatEventBuffer {
    // pending pair<eventName, value> entries
    private static Vector<Pair<String, Long>> pendingEvents = new Vector<Pair<String,Long>>();
    private static ConcurrentHashMap<String, Long> lastTimestamps = new ConcurrentHashMap<String, Long>();

    public static String drainEvents() {
        StringBuilder builder = new StringBuilder();
        // Locking the Vector itself, the same monitor its own methods use, holds off other Vector
        // calls until reading and clearing are both done.
        synchronized (pendingEvents) {
            for (int index = 0; index < pendingEvents.size(); ++index) {
                Pair<String, Long> pair = pendingEvents.elementAt(index);
                builder.append(pair.first);
                builder.append(":");
                builder.append(pair.second);
                // The separator goes only between pairs: ("a",1),("b",2) gives "a:1;b:2", and an
                // empty buffer gives "".
                if (index < pendingEvents.size() - 1) {
                    builder.append(";");
                }
            }
            pendingEvents.clear();
        }
        return builder.toString();
    }
}
