/*
 * Base for a push connection that tracks a three-state status (0 connecting, 1 connected, 2
 * disconnected) and tells registered ConnectionListeners about each change made through setStatus.
 * Subclasses supply the transport operations such as send, login and sendPacket. Packet and send
 * listeners are kept in maps keyed by their callback, each wrapped in a ListenerHolder with an
 * optional filter. A challenge accepted while connecting is what moves the status to connected.
 * Each instance also gets a sequential id, an optional debugger chosen at construction, and, when
 * tracking is enabled, a short history of recent status changes.
 */
package qmyx.stats;

import android.os.SystemClock;
import android.util.Pair;

import com.xiaomi.push.service.OooOOOO;
import com.xiaomi.push.service.XMPushService;

import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.LogUtil2;
import app.push2.ErrorMessages;

public abstract class Connection
{
  /**
   * Shared by all instances so each connection receives a distinct id, 0 for the first one
   * created.
   */
  private static final AtomicInteger connectionCounter;
  public static boolean debugEnabled;
  /**
   * A copy-on-write list lets setStatus iterate the listeners while others are added or removed,
   * without a ConcurrentModificationException.
   */
  private final Collection<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
  protected ConnectionConfig configuration;
  protected int sequence = 0;
  protected long connectTime = 0L;
  protected final int connectionId;
  protected Debugger debugger = null;
  protected String challenge = "";
  protected String host = "";
  protected volatile long lastActivity = 0L;
  protected long lastReadTime = -1L;
  private long lastSuccessTime = 0L;
  protected volatile long lastWriteTime = 0L;
  /**
   * Keyed by the callback itself, so registering the same callback again replaces its filter
   * instead of adding a second holder.
   */
  protected final Map<IdCallback, ListenerHolder> packetListeners = new ConcurrentHashMap<>();
  protected final Map<IdCallback, ListenerHolder> sendListeners = new ConcurrentHashMap<>();
  /**
   * Starts as disconnected, the only state from which connecting is entered without a warning.
   */
  private int status = 2;
  private LinkedList<Pair<Integer, Long>> statusHistory = new LinkedList<>();
  protected XMPushService service;

  static
  {
    connectionCounter = new AtomicInteger(0);
    debugEnabled = false;
    try
    {
      // Boolean.getBoolean can throw when system properties are not readable; the flag then stays
      // false.
      debugEnabled = Boolean.getBoolean("smack.debugEnabled");
    }
    catch (Exception ignored)
    {
    }
    IntervalProvider.initConfig();
  }

  protected Connection(XMPushService service, ConnectionConfig configuration)
  {
    this.connectionId = connectionCounter.getAndIncrement();
    this.configuration = configuration;
    this.service = service;
    initDebugger();
  }

  /**
   * Reaching connected wipes the history, so it only describes changes since the last successful
   * connection. Every other state is appended with its wall-clock time, and a seventh entry evicts
   * the oldest.
   */
  private void recordStatus(int newStatus)
  {
    synchronized (this.statusHistory)
    {
      if (newStatus == 1)
      {
        this.statusHistory.clear();
      }
      else
      {
        this.statusHistory.add(new Pair<>(Integer.valueOf(newStatus), Long.valueOf(System.currentTimeMillis())));
        // only the latest six changes are kept
        if (this.statusHistory.size() > 6)
          this.statusHistory.remove(0);
      }
    }
  }

  private String statusName(int value)
  {
    if (value == 1)
      return "connected";
    if (value == 0)
      return "connecting";
    if (value == 2)
      return "disconnected";
    return "unknown";
  }

  public abstract void send(OooOOOO.OooO0O0 client) throws ConnectionException;

  public void addConnectionListener(ConnectionListener listener)
  {
    if (listener == null)
      return;
    // Null listeners and listeners already registered (by equals) are ignored.
    if (!this.connectionListeners.contains(listener))
      this.connectionListeners.add(listener);
  }

  public void addPacketListener(IdCallback listener, PacketFilter filter)
  {
    // Re-adding a listener replaces its holder; a null filter lets every packet through.
    if (listener == null)
      throw new NullPointerException("Packet listener is null.");
    ListenerHolder holder = new ListenerHolder(listener, filter);
    this.packetListeners.put(listener, holder);
  }

  public void addSendListener(IdCallback listener, PacketFilter filter)
  {
    if (listener == null)
      throw new NullPointerException("Packet listener is null.");
    ListenerHolder holder = new ListenerHolder(listener, filter);
    this.sendListeners.put(listener, holder);
  }

  public void clearStatusHistory()
  {
    synchronized (this.statusHistory)
    {
      this.statusHistory.clear();
      return;
    }
  }

  public ConnectionConfig getConfiguration()
  {
    return this.configuration;
  }

  public long getLastActivity()
  {
    return this.lastActivity;
  }

  protected Map<IdCallback, ListenerHolder> getPacketListeners()
  {
    return this.packetListeners;
  }

  public int getSequence()
  {
    return this.sequence;
  }

  public String getServerName()
  {
    return this.configuration.getServerName();
  }

  public int getStatus()
  {
    return this.status;
  }

  public String getUserId()
  {
    return this.configuration.getUserId();
  }

  /**
   * Runs from the base constructor, so a debugger built here receives this before any subclass
   * field initializers have run. A class name that fails to load falls back to DefaultDebugger. A
   * loaded class that lacks a public constructor taking a Connection, or whose constructor throws,
   * makes construction fail with IllegalArgumentException.
   */
  protected void initDebugger()
  {
    if ((this.configuration.isDebuggerEnabled()) && (this.debugger == null))
    {
      Class<?> debuggerClass = null;
      String className = null;
      // an optional debugger implementation can be named by a system property
      try
      {
        className = System.getProperty("smack.debuggerClass");
      }
      catch (Throwable ignored)
      {
      }
      if (className != null)
      {
        try
        {
          debuggerClass = Class.forName(className);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (debuggerClass == null)
      {
        this.debugger = new DefaultDebugger(this);
      }
      else
      {
        try
        {
          this.debugger = (Debugger)debuggerClass.getConstructor(new Class[] { Connection.class }).newInstance(new Object[] { this });
        }
        catch (Exception e)
        {
          throw new IllegalArgumentException("Can't initialize the configured debugger!", e);
        }
      }
    }
  }

  public abstract void login(String first, String second) throws ConnectionException;

  public abstract void sendMessage(Blob blob) throws ConnectionException;

  public abstract void handleError(int reason, Exception error);

  public boolean isConnected()
  {
    return this.status == 1;
  }

  public boolean isConnecting()
  {
    return this.status == 0;
  }

  public boolean isSecure()
  {
    return false;
  }

  /**
   * Compares against the elapsedRealtime value stored by markSuccess, so time must use that same
   * since-boot clock. After a success at 5000, a call with 4000 or 5000 returns true and one with
   * 6000 returns false. Before any success, the stored 0 makes only a time of 0 or less return
   * true.
   */
  public synchronized boolean isSuccessSince(long time)
  {
    if (this.lastSuccessTime >= time)
      return true;
    return false;
  }

  public synchronized void markSuccess()
  {
    this.lastSuccessTime = SystemClock.elapsedRealtime();
  }

  public abstract void sendPacket(DeviceResult packet) throws ConnectionException;

  public abstract void sendPackets(Blob[] blobs) throws ConnectionException;

  public void removeConnectionListener(ConnectionListener listener)
  {
    this.connectionListeners.remove(listener);
  }

  public void removePacketListener(IdCallback listener)
  {
    this.packetListeners.remove(listener);
  }

  public void removeSendListener(IdCallback listener)
  {
    this.sendListeners.remove(listener);
  }

  public abstract void setSecure(boolean secure) throws ConnectionException;

  public void setStatus(int newStatus, int reason, Exception error)
  {
    int oldStatus = this.status;
    // The log line is written only on a real change, but status tracking records every call,
    // including a repeat of the current status.
    if (newStatus != oldStatus)
    {
      LogUtil2.dfmt(String.format("update the connection status. %1$s -> %2$s : %3$s ", statusName(oldStatus), statusName(newStatus), ErrorMessages.getErrorName(reason)));
    }
    if (NetworkUtils.isStatusTrackingEnabled(this.service))
      recordStatus(newStatus);
    if (newStatus == 1)
    {
      this.service.a(10);
      // Entering connected from anything but connecting only logs a warning; the transition still
      // happens. Status is set before the listeners run, so they see the new value.
      if (this.status != 0)
        LogUtil2.dfmt("try set connected while not connecting.");
      this.status = newStatus;
      for (ConnectionListener listener : this.connectionListeners)
        listener.onConnected(this);
    }
    else if (newStatus == 0)
    {
      if (this.status != 2)
        LogUtil2.dfmt("try set connecting while not disconnected.");
      this.status = newStatus;
      for (ConnectionListener listener : this.connectionListeners)
        listener.onConnecting(this);
    }
    else if (newStatus == 2)
    {
      this.service.a(10);
      int previous = this.status;
      // Which disconnect callback fires depends on the previous state: from connecting, the
      // exception-only form; from connected, the form carrying the reason code; from disconnected,
      // none.
      if (previous == 0)
      {
        for (ConnectionListener listener : this.connectionListeners)
          listener.onDisconnected(this, error == null ? new CancellationException("disconnect while connecting") : error);
      }
      else if (previous == 1)
      {
        for (ConnectionListener listener : this.connectionListeners)
          listener.onDisconnected(this, reason, error);
      }
      // Assigned only after the callbacks, so during onDisconnected getStatus still returns the
      // previous state, unlike in the connected and connecting branches.
      this.status = newStatus;
    }
  }

  /**
   * Accepted only while connecting: the challenge is stored, the first eight characters of its
   * hash are logged, and the status moves to connected with reason 0. In any other state the call
   * is ignored, so a late challenge cannot bring a dropped connection back to connected.
   */
  public synchronized void setChallenge(String challenge)
  {
    if (this.status == 0)
    {
      LogUtil2.dfmt("setChallenge hash = " + HashUtils.getHash(challenge).substring(0, 8));
      this.challenge = challenge;
      setStatus(1, 0, null);
      return;
    }
    LogUtil2.dfmt("ignore setChallenge because connection was disconnected");
  }

  public static class ListenerHolder
  {
    private IdCallback listener;
    private PacketFilter pf;

    public ListenerHolder(IdCallback listener, PacketFilter filter)
    {
      this.listener = listener;
      this.pf = filter;
    }

    /**
     * A null filter delivers every packet; otherwise only packets the filter accepts reach
     * onSuccess.
     */
    public void deliver(DeviceResult packet)
    {
      if ((this.pf == null) || (this.pf.accept(packet)))
        this.listener.onSuccess(packet);
    }

    /**
     * Passes the blob to the listener's onError without consulting the filter.
     */
    public void deliverSent(Blob blob)
    {
      this.listener.onError(blob);
    }
  }
}
