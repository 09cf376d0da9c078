/*
 * Opens a TCP connection to a push server by trying candidate hosts in turn, recording each host's
 * success or failure in shared fallback records from HostManager. connect() resets the status and
 * reaches connectHosts through connectWith. handleError disconnects, and for a connection that had
 * been established, it feeds checkShortConnection. That check demotes a host whose connections
 * keep dropping soon after they open. Subclasses supply sendPing. Callers keep lastSendTime and
 * lastReceiveTime current, and disconnect zeroes them.
 */
package qmyx.stats;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import app.log.LogUtil2;
import app.push2.PingScheduler;

public abstract class AbstractConnection extends Connection
{

	protected XMPushService xmppService;
	protected Socket socket;

	protected Exception lastError = null;

	String networkKey = null;
	protected volatile long lastReceiveTime = 0L;
	protected volatile long lastSendTime = 0L;
	protected volatile long connectedTime = 0L;

	private String host2;

	private int shortConnCount;
	private long lastShortConnCheckTime = 0L;


	public AbstractConnection(XMPushService xmppservice, ConnectionConfig connectionconfig)
	{
		super(xmppservice, connectionconfig);
		xmppService = xmppservice;
	}
	
	
	/**
	 * The candidate list takes the hosts from getHostInfo's record first, then adds lookupFallback
	 * hosts not already in it. For example, [a,b] plus [b,c] gives [a,b,c]. If both are empty, the
	 * given host alone is used. Each try has an 8000 ms connect timeout, and the loop ends on the
	 * first success.
	 */
	private void connectHosts(final String host, final int port) throws ConnectionException{
		lastError = null;
		ArrayList arraylist = new ArrayList();
		int start = LogUtil2.startTiming("get bucket for host : "+host);
		HostFallback hf = getHostInfo(host);
		LogUtil2.stopTiming(start);
		if (hf != null){
			arraylist = hf.getHosts(true);
		}
		
		HostFallback up = HostManager.getInstance().lookupFallback(host);
		if(up != null){
			for (String str:up.getHosts(true)){
				if(arraylist.indexOf(str)==-1){
					arraylist.add(str);
				}
			}
		}	
		//兜底
		if (arraylist.isEmpty()){
			arraylist.add(host);
		}
		
		// handleError checks short connections only when this is nonzero, so a failed attempt must
		// not leave an old value here.
		connectedTime = 0;
		long time = SystemClock.elapsedRealtime();
		String nwk = NetworkUtils.getNetworkKey(xmppService);
		int success = 0;
		StringBuilder stringbuilder = new StringBuilder();
		String baks = "";
		int attempts = 0;
		
		int i = 0;
		while (i< arraylist.size()) 
		{
			String tryHost = (String)arraylist.get(i);
			Exception err = null;
			long ct=System.currentTimeMillis();
			sequence++;
			attempts++;
			try{
				LogUtil2.info( "begin to connect to "+tryHost);
				socket = createSocket();
				InetSocketAddress inetsocketaddress = SocketAddressFactory.create(tryHost, port);
				socket.connect(inetsocketaddress, 8000);
				LogUtil2.info("tcp connected");
				socket.setTcpNoDelay(true);
				host2 = tryHost;
				onConnected();
				// Here lastReadTime holds the connect duration in milliseconds, which is passed on
				// to recordSuccess.
				lastReadTime = System.currentTimeMillis()-ct;
				connectionNetwork = nwk;
				if (hf != null) hf.recordSuccess(tryHost, lastReadTime, 0);
				connectedTime = SystemClock.elapsedRealtime();
				LogUtil2.info( "connected to "+tryHost +" in " +lastReadTime );
				success = 1;
				break;
			}catch(Exception e){
				err = e;
			} catch (Throwable t){
				err= new Exception("abnormal exception", t);
				LogUtil2.logException( t);
			}
			
			if(err !=null ){
				lastError = err;
				// The failed attempt's socket is closed before the next attempt's createSocket
				// call replaces it.
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException closeErr) {
					}
				}

				
				LogUtil2.error("SMACK: Could not connect to:" + tryHost);
				stringbuilder.append("SMACK: Could not connect to ");
				stringbuilder.append(tryHost);
				stringbuilder.append(" port:");
				stringbuilder.append(port);
				stringbuilder.append(" err:");
				stringbuilder.append(lastError.getClass().getSimpleName() );
				stringbuilder.append("\n");
				
				// Failed hosts are joined with "|", for example "a|b" after two failures, and
				// reported with the batch stat.
				if (TextUtils.isEmpty(baks)){
					baks = tryHost;
				}else{
					baks = baks+"|"+tryHost;
				}
				
				StatsHelper.recordFailure( tryHost,lastError );
				if (hf != null)
					hf.recordFailure(tryHost, System.currentTimeMillis() - ct, 0, lastError);
			}
			
			// 网络已变化，停止尝试
			if (TextUtils.equals(nwk, NetworkUtils.getNetworkKey(xmppService)) == false){
				break;
			}
			
			i++;
		}
		// Fallback statistics are persisted after the loop, whether or not a host connected.
		HostManager.getInstance().persistFallbacks();
		int total = (int)(SystemClock.elapsedRealtime()-time);
		if (success == 0){
			// A failure stat is reported at most once per 480000 ms (8 minutes). Inside that
			// window, only the exception is thrown.
			if (lastShortConnCheckTime != 0 && SystemClock.elapsedRealtime() - lastShortConnCheckTime <= 8*60*1000){
				
			}else{
				lastShortConnCheckTime = SystemClock.elapsedRealtime();
				int networkType = NetworkUtils.isWifi(xmppService.getApplicationContext())?1:0;
				StatsHelper.recordStat(0, BindCode.BATCH_TCP_CONN_FAIL.getValue(), total, baks, networkType);
			}
			
			throw new ConnectionException(stringbuilder.toString());
		}
		// attempts includes the successful try, so it is 3 when the third host connects.
		StatsHelper.recordStat(0, BindCode.BATCH_TCP_CONN_SUCCESS.getValue(), total, baks, attempts);
	
	}

	private void connectWith(ConnectionConfig connectionconfig) throws ConnectionException{
		connectHosts(connectionconfig.getHost(),connectionconfig.getPort());
	}
	@Override
	public void handleError(int reason, Exception exception) {

		disconnect(reason, exception);
		if (exception != null || reason == 18){
			if (connectedTime != 0){
				checkShortConnection(exception);
			}
		}
		
	}

	@Override
	public void setSecure(boolean flag)
			throws ConnectionException {
		
		final long startTime = SystemClock.elapsedRealtime();
		final long pingTime = System.currentTimeMillis();
		sendPing(flag);
		PingScheduler.getInstance(xmppService).onPingSent();
		
		if (!flag) {
			final long pingPongIn = 10 * 1000L;
			xmppService.a(new XMPushService.o0Oo0oo(13) {
				@Override
				public void OooO0O0() {
					Thread.yield();
					if (isConnected() && !isSuccessSince(startTime)) {
						PingScheduler.getInstance(xmppService).onPongTimeout();
						xmppService.a(22, null);
					}
				}

				@Override
				public String OooO00o() {
					return "check the ping-pong." + pingTime;
				}
			}
			, pingPongIn);
		}
	}

	protected synchronized void onConnected() throws IOException, ConnectionException{
		
	}

	/**
	 * Returns the stored record straight away. If the record is invalid, a background task
	 * requests it again with true, which helps later calls while this call still gets the invalid
	 * record.
	 */
	HostFallback getHostInfo(final String tryHost)
	{
		HostFallback hostfallback = HostManager.getInstance().getFallback(tryHost, false);
		
		if (!hostfallback.isValid())
			TaskScheduler.post(new Runnable() {

				public void run() {
					HostManager.getInstance().getFallback(tryHost, true);
				}
			});
		return hostfallback;
	}

	
	/**
	 * Runs once per connection, because status 2 returns early. It clears challenge, so
	 * getSessionId returns empty, and zeroes both timestamps.
	 */
	protected synchronized void disconnect(int reason, Exception exception) {
		if (getStatus() == 2) {
			return;
		}
		setStatus(2, reason, exception);
		challenge = "";
		try {
			socket.close();
		} catch (Throwable t1) {
		}
		
		lastReceiveTime = 0L;
		lastSendTime = 0L;
	}

	/**
	 * A connection that ends within 300000 ms (5 minutes) of connecting, while the network is up,
	 * counts as short. The second such drop demotes the current host and resets the count, and a
	 * longer-lived connection also resets it.
	 */
	protected void checkShortConnection(Exception exception) {
		if (SystemClock.elapsedRealtime() - connectedTime < 5*60*1000){
			if (NetworkUtils.isNetworkConnected(xmppService)){
				shortConnCount++;
				if (shortConnCount>= 2){
					String host;
					host = getServerName();
					LogUtil2.info("max short conn time reached, sink down current host:" + host);
					reportHostFailure(host,0, exception);
					shortConnCount=0;
				}
			}
		}else{
			shortConnCount = 0;
		}
	}
	
	/**
	 * Records the failure in the default host's fallback record, not one keyed by tryHost, then
	 * persists it. If no record exists, nothing happens.
	 */
	protected void reportHostFailure(String tryHost, long duration, Exception e){
		String key = ConnectionConfig.getDefaultHost();
		HostFallback h = HostManager.getInstance().getFallback(key, false);
		if (h!=null){
			h.recordFailure(tryHost, duration,0, e);
			HostManager.getInstance().persistFallbacks();
		}
	}
	
	/**
	 * Does nothing if already connected or connecting. Otherwise it sets status 0 and throws
	 * ConnectionException when every candidate host fails.
	 */
	public synchronized void connect()
			throws ConnectionException {
		if (isConnected() || isConnecting()) {
			LogUtil2.info("WARNING: current xmpp has connected");
			return;
		} else {
			setStatus(0,0, null);
			connectWith(configuration);
			return;
		}
	}
	
	/**
	 * Marks shutdown in NetworkUtils, then hands xmppService a task whose body passes type and
	 * exception to xmppService.a.
	 */
	public void shutdown(final int type, final Exception exception) {
		NetworkUtils.markShutdown();
		xmppService.a(new XMPushService.o0Oo0oo(2) {
			@Override
			public String OooO00o() {
				return "shutdown the connection. " + type + ", " + exception;
			}

			@Override
			public void OooO0O0() {
				xmppService.a(type, exception);
			}
		});
	}
	
	@Override
	public String getServerName() {
		return host2;
	}

	@Override
	public void sendPackets(Blob[] blobs)
			throws ConnectionException {
		// Blob sending always fails at this level.
		throw new ConnectionException("Don't support send Blob");
	}

	public String getSessionId(){
		return challenge;
	}
	
	public Context getContext(){
		return xmppService;
	}
	
	/**
	 * connectHosts calls this once per attempt, so subclasses can override it to supply a
	 * differently configured socket.
	 */
	public Socket createSocket(){
		return new Socket();
	}
	
	protected abstract void sendPing(boolean flag)
			throws ConnectionException;
	
	/**
	 * Uses elapsedRealtime, which wall-clock changes do not affect.
	 */
	public void updateSendTime()
	{
		lastSendTime = SystemClock.elapsedRealtime();
	}
	
	public void updateReceiveTime()
	{
		lastReceiveTime = SystemClock.elapsedRealtime();
	}
	
	
}
