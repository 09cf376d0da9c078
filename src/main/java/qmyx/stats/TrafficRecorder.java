/*
 * Accumulates per-package network traffic estimates in memory and writes them in delayed batches
 * to the traffic table of a local SQLite database. recordPacketTraffic adjusts the byte count with
 * estimateBytes. recordTraffic then filters the call, merges it into a matching pending record or
 * appends a new one, and schedules a flush when the pending list was empty. The flush task runs
 * five seconds later on the worker queue, takes and clears the pending list under the shared lock,
 * and inserts it in one transaction. Network type is cached; it is queried again while unknown or
 * through refreshNetworkType.
 */
package qmyx.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.log.LogUtil2;
import qmyx.stats.TrafficDatabase;

public class TrafficRecorder
{
  private static final Object lock = new Object();
  /**
   * Time of the last received packet counted for wake-ups; estimateBytes compares against it and
   * moves it forward.
   */
  private static long lastTrafficTime = System.currentTimeMillis();
  private static TrafficDatabase dbHelper = null;
  /**
   * -1 means unknown; recordTraffic drops traffic while the type is unknown.
   */
  private static volatile int cachedNetworkType = -1;
  private static List<TrafficRecord> pendingRecords = Collections.synchronizedList(new ArrayList<TrafficRecord>());
  private static WorkerQueue scheduler = new WorkerQueue(true);
  private static String imsi = "";

  /**
   * Adds an overhead estimate to the payload size. A received packet over 1024 bytes that arrives
   * more than 30 s after the previous counted one is doubled and skips the network factor, so 2048
   * bytes after 40 s gives 4096. Otherwise type 0 scales by 1.3 and any other type by 1.1, using
   * integer division: 1000 bytes gives 1300 or 1100, and 5 bytes on type 0 gives 6.
   */
  private static long estimateBytes(int networkType, long bytes, boolean received, long now, boolean countWakeup)
  {
    if ((received) && (countWakeup))
    {
      long previous = lastTrafficTime;
      lastTrafficTime = now;
      // a large packet after a pause of more than 30 seconds counts double
      if ((now - previous > 30000L) && (bytes > 1024L))
        return 2L * bytes;
    }
    if (networkType == 0)
      return 13L * bytes / 10L;
    return 11L * bytes / 10L;
  }

  private static TrafficDatabase getDbHelper(Context context)
  {
    if (dbHelper != null)
      return dbHelper;
    dbHelper = new TrafficDatabase(context);
    return dbHelper;
  }

  private static synchronized String getImsi(Context context)
  {
    if (TextUtils.isEmpty(imsi))
      return "";
    return imsi;
  }

  /**
   * Queries once and caches the result; a query that returned -1 is repeated on the next call.
   */
  public static int getNetworkType(Context context)
  {
    if (cachedNetworkType == -1)
      cachedNetworkType = queryNetworkType(context);
    return cachedNetworkType;
  }

  /**
   * Called with lock held. A matching record absorbs the new bytes and keeps its own timestamp.
   */
  private static void mergeRecord(TrafficRecord record)
  {
    for (TrafficRecord existing : pendingRecords)
    {
      if (existing.canMerge(record))
      {
        existing.bytes = (record.bytes + existing.bytes);
        return;
      }
    }
    pendingRecords.add(record);
  }

  private static int queryNetworkType(Context context)
  {
    NetworkInfoCache networkInfo = NetworkUtils.getNetworkInfoCache();
    if (networkInfo == null)
      return -1;
    return networkInfo.getNetworkType();
  }

  public static void recordPacketTraffic(Context context, String packageName, long bytes, boolean received, boolean countWakeup, long timestamp)
  {
    // The estimate runs before recordTraffic's filters, so lastTrafficTime advances even for
    // traffic that is then dropped.
    recordTraffic(context, packageName, estimateBytes(getNetworkType(context), bytes, received, timestamp, countWakeup), received, timestamp);
  }

  private static void recordTraffic(final Context context, String packageName, long bytes, boolean received, long timestamp)
  {
    // Records only when running inside the com.xiaomi.xmsf package, and only for other packages.
    if ((context == null) || (TextUtils.isEmpty(packageName)) || (!"com.xiaomi.xmsf".equals(context.getPackageName())) || ("com.xiaomi.xmsf".equals(packageName)))
      return;
    int networkType = getNetworkType(context);
    if (-1 == networkType)
      return;
    boolean wasEmpty;
    synchronized (lock)
    {
      wasEmpty = pendingRecords.isEmpty();
      // The IMSI is attached only for network type 0; other types store an empty string, which
      // also takes part in merging.
      TrafficRecord record = new TrafficRecord(packageName, timestamp, networkType, received ? 1 : 0, networkType == 0 ? getImsi(context) : "", bytes);
      mergeRecord(record);
    }
    // the first pending record schedules one batched write
    if (wasEmpty)
    {
      // The flush runs 5 seconds later, and records arriving before it runs merge into the same
      // batch.
      scheduler.enqueueDelayed(new WorkerQueue.Task2()
      {
        @Override
        public void execute()
        {
          ArrayList<TrafficRecord> records;
          synchronized (TrafficRecorder.lock)
          {
            // Copying and clearing under the lock means the next record finds the list empty and
            // schedules a new flush.
            records = new ArrayList<>(TrafficRecorder.pendingRecords);
            TrafficRecorder.pendingRecords.clear();
          }
          TrafficRecorder.saveRecords(context, records);
        }
      }
      , 5000L);
    }
  }

  public static void refreshNetworkType(Context context)
  {
    cachedNetworkType = queryNetworkType(context);
  }

  /**
   * Inserts the batch in one transaction under TrafficDatabase.dbLock. Any failure is logged, and
   * the batch, already removed from the pending list, is not written again.
   */
  private static void saveRecords(Context context, List<TrafficRecord> records)
  {
    try
    {
      synchronized (TrafficDatabase.dbLock)
      {
        SQLiteDatabase database = getDbHelper(context).getWritableDatabase();
        database.beginTransaction();
        try
        {
          for (TrafficRecord record : records)
          {
            ContentValues values = new ContentValues();
            values.put("package_name", record.packageName);
            values.put("message_ts", Long.valueOf(record.timestamp));
            values.put("network_type", Integer.valueOf(record.networkType));
            values.put("bytes", Long.valueOf(record.bytes));
            values.put("rcv", Integer.valueOf(record.received));
            values.put("imsi", record.imsi);
            database.insert("traffic", null, values);
          }
          database.setTransactionSuccessful();
        }
        finally
        {
          database.endTransaction();
        }
      }
    }
    catch (Throwable e)
    {
      LogUtil2.error(e);
    }
  }

  /**
   * Empty values are ignored, as are all values while RestrictionUtils.isRestricted() returns
   * true.
   */
  public static synchronized void setImsi(String value)
  {
    if ((!RestrictionUtils.isRestricted()) && (!TextUtils.isEmpty(value)))
      imsi = value;
  }

  /**
   * Returns the byte length of the UTF-8 encoding, falling back to the platform default charset if
   * UTF-8 is unsupported.
   */
  public static int utf8Length(String text)
  {
    try
    {
      int length = text.getBytes("UTF-8").length;
      return length;
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return text.getBytes().length;
  }

  static class TrafficRecord
  {
    public long bytes;
    public String imsi;
    public int networkType;
    public String packageName;
    public int received;
    public long timestamp;

    public TrafficRecord(String packageName, long timestamp, int networkType, int received, String imsi, long bytes)
    {
      this.packageName = packageName;
      this.timestamp = timestamp;
      this.networkType = networkType;
      this.received = received;
      this.imsi = imsi;
      this.bytes = bytes;
    }

    /**
     * Records merge when package, IMSI, network type and direction match and timestamps are at
     * most 5000 ms apart in either direction: 10000 and 15000 merge, 10000 and 15001 do not.
     */
    public boolean canMerge(TrafficRecord other)
    {
      return (TextUtils.equals(other.packageName, this.packageName)) && (TextUtils.equals(other.imsi, this.imsi)) && (other.networkType == this.networkType) && (other.received == this.received) && (Math.abs(other.timestamp - this.timestamp) <= 5000L);
    }
  }
}
