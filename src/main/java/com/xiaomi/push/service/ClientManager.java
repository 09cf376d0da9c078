/*
 * Keeps a process-wide registry of push clients grouped by channel id, and for each client tracks
 * a bind status, a peer Messenger and how status changes reach that client. The manager is a
 * lazily created singleton whose public methods are synchronized, and adding or removing entries
 * calls every registered ClientChangeListener. A Client's updateStatus first tells its
 * StatusListeners and stores the new status. It then either dispatches through its dispatcher at
 * once or hands its reusable NotifyJob to the service, and that job checks shouldNotifyClient
 * again before dispatching. linkDeath and unlinkDeath attach and detach a binder death watcher so
 * that a dead peer can be cleared.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.LogUtil2;
import qmyx.stats.ReasonCodes;

public class ClientManager {
    private static ClientManager instance = null;
    /**
     * Maps channel id to a map from normalized client key to Client; the inner HashMaps are only
     * touched inside the manager's synchronized methods.
     */
    private ConcurrentHashMap<String, HashMap<String, Client>> clients = new ConcurrentHashMap<>();
    private List<ClientChangeListener> listeners = new ArrayList<>();

    public interface ClientChangeListener {
        void onClientsChanged();
    }

    public static class Client {
        public String appId;
        public Context appContext;
        public String channelId;
        public String clientKey;
        public String label;
        public boolean trusted;
        public String regId = null;
        public String account = null;
        public String sdkVersion = null;
        public String packageName = null;
        public String sdkType = null;
        /**
         * Receives every status dispatch; updateStatus returns early with a warning while it is
         * null, so set it before status changes matter.
         */
        public o0ooOOo dispatcher = null;
        Messenger peer = null;
        private XMPushService service = null;
        /**
         * Starts as unbind; updateStatus is the only method here that changes it.
         */
        ClientStatus status = ClientStatus.unbind;
        /**
         * Counts OPEN dispatches that ended in "wait" while not binded; getReconnectDelay grows
         * with it, and it goes back to 0 on the next binded dispatch.
         */
        private int waitCount = 0;
        private final CopyOnWriteArrayList<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
        /**
         * Status at the last dispatch; null means nothing was dispatched since the last
         * unlinkDeath, which makes shouldNotifyClient always allow the next notification.
         */
        ClientStatus lastStatus = null;
        private boolean peerAlive = false;
        private XMPushService.o00O0O statusCheckJob = new XMPushService.o00O0O(this);
        IBinder.DeathRecipient deathRecipient = null;
        /**
         * One instance per client is reused, and setArguments overwrites its fields, so a pending
         * job runs with the latest arguments.
         */
        final NotifyJob notifyJob = new NotifyJob();

        class NotifyJob extends XMPushService.o0Oo0oo {
            int code;
            int reason;
            String text;
            String detail = null;

            public NotifyJob() {
                super(0);
            }

            @Override
            public void OooO0O0() {
                // Checked again at run time because the status may have changed back, or the peer
                // died, between queuing and running.
                if (Client.this.shouldNotifyClient(this.code, this.reason, this.detail)) {
                    Client.this.dispatchStatus(this.code, this.reason, this.text, this.detail);
                } else {
                    LogUtil2.verbose(" ignore notify client :" + Client.this.channelId);
                }
            }

            @Override
            public String OooO00o() {
                return "notify job";
            }

            public XMPushService.o0Oo0oo setArguments(int i, int i2, String str, String str2) {
                this.code = i;
                this.reason = i2;
                this.detail = str2;
                this.text = str;
                return this;
            }
        }

        class PeerDeathRecipient implements IBinder.DeathRecipient {
            final Client client;
            final Messenger messenger;

            PeerDeathRecipient(Client client, Messenger messenger) {
                this.client = client;
                this.messenger = messenger;
            }

            @Override
            public void binderDied() {
                LogUtil2.verbose("peer died, chid = " + this.client.channelId);
                Client.this.service.a(new XMPushService.o0Oo0oo(0) {
                    @Override
                    public void OooO0O0() {
                        // Only clears the peer if it is still the messenger that died; a later
                        // linkDeath may already have put in a new one.
                        if (PeerDeathRecipient.this.messenger == PeerDeathRecipient.this.client.peer) {
                            LogUtil2.verbose("clean peer, chid = " + PeerDeathRecipient.this.client.channelId);
                            PeerDeathRecipient.this.client.peer = null;
                        }
                    }

                    @Override
                    public String OooO00o() {
                        return "clear peer job";
                    }
                }, 0L);
                // Only for channel "9" while the service runs under the package name compared
                // here; after the 60000 argument it checks that the client is still registered and
                // still has no peer before calling the service.
                if ("9".equals(this.client.channelId) && "com.xiaomi.xmsf".equals(Client.this.service.getPackageName())) {
                    Client.this.service.a(new XMPushService.o0Oo0oo(0) {
                        @Override
                        public void OooO0O0() {
                            Client current = ClientManager.getInstance().getClient(PeerDeathRecipient.this.client.channelId, PeerDeathRecipient.this.client.clientKey);
                            if (current == null || current.peer != null) {
                                return;
                            }
                            Client.this.service.a(PeerDeathRecipient.this.client.channelId, PeerDeathRecipient.this.client.clientKey, 2, null, null);
                        }

                        @Override
                        public String OooO00o() {
                            return "check peer job";
                        }
                    }, 60000L);
                }
            }
        }

        public Client() {
        }

        // Returns the part after the last '/', or "" when there is none.
        public static String getLastSegment(String str) {
            int lastIndexOf;
            // For example "a/b" gives "b", "a/" gives "" and "ab" gives "".
            return TextUtils.isEmpty(str) ? "" : (str.lastIndexOf("/") == -1 || (lastIndexOf = str.lastIndexOf("/")) == -1) ? "" : str.substring(lastIndexOf + 1);
        }

        /**
         * Returns true when nothing was dispatched yet or the peer is not marked alive; otherwise
         * it suppresses the notification when the status is back at the dispatched value or the
         * peer field is null.
         */
        private boolean shouldNotifyClient(int i, int i2, String str) {
            ClientStatus clientStatus = this.lastStatus;
            if (clientStatus == null || !this.peerAlive) {
                return true;
            }
            if (clientStatus == this.status) {
                LogUtil2.verbose(" status recovered, don't notify client:" + this.channelId);
                return false;
            } else if (this.peer == null || !this.peerAlive) {
                LogUtil2.verbose("peer died, ignore notify " + this.channelId);
                return false;
            } else {
                LogUtil2.verbose("Peer alive notify status to client:" + this.channelId);
                return true;
            }
        }

        /**
         * Decides between immediate dispatch and the queued NotifyJob: code 3 is direct unless the
         * detail is "wait", code 2 follows service.c_4(), code 1 also needs status not binded and
         * reason not 21 (and not reason 7 with "wait"), and any other code is queued.
         */
        private boolean canDispatchDirectly(int i, int i2, String str) {
            if (i == 3) {
                return !"wait".equals(str);
            } else if (i == 2) {
                return this.service.c_4();
            } else {
                if (i == 1) {
                    return this.status != ClientStatus.binded && this.service.c_4() && i2 != 21 && (i2 != 7 || !"wait".equals(str));
                } else {
                    return false;
                }
            }
        }

        private void dispatchStatus(int i, int i2, String str, String str2) {
            ClientStatus clientStatus = this.status;
            // Records the status being reported, which later lets shouldNotifyClient recognize a
            // status that has returned to this value.
            this.lastStatus = clientStatus;
            if (i == 2) {
                this.dispatcher.OooO0o(this.appContext, this, i2);
            } else if (i == 3) {
                this.dispatcher.OooO0oO(this.appContext, this, str2, str);
            } else if (i == 1) {
                boolean z = clientStatus == ClientStatus.binded;
                if (!z && "wait".equals(str2)) {
                    this.waitCount++;
                } else if (z) {
                    this.waitCount = 0;
                    if (this.peer != null) {
                        // On a binded OPEN the peer also receives what=16 with service.a_23 as
                        // obj; a RemoteException is ignored, and the dispatcher still runs.
                        Message obtain = Message.obtain((Handler) null, 16);
                        obtain.obj = this.service.a_23;
                        try {
                            this.peer.send(obtain);
                        } catch (RemoteException unused) {
                        }
                    }
                }
                this.dispatcher.OooO0oo(this.service, this, z, i2, str);
            }
        }

        void linkDeath(Messenger messenger) {
            // Detaches any earlier recipient and clears lastStatus before a new peer is attached.
            unlinkDeath();
            try {
                if (messenger != null) {
                    this.peer = messenger;
                    this.peerAlive = true;
                    this.deathRecipient = new PeerDeathRecipient(this, messenger);
                    messenger.getBinder().linkToDeath(this.deathRecipient, 0);
                } else {
                    // With a null messenger, peer and peerAlive keep their earlier values.
                    LogUtil2.verbose("peer linked with old sdk chid = " + this.channelId);
                }
            } catch (Exception e) {
                LogUtil2.verbose("peer linkToDeath err: " + e.getMessage());
                // If linkToDeath fails the peer is dropped, so no death callback could ever clear
                // it.
                this.peer = null;
                this.peerAlive = false;
            }
        }

        void unlinkDeath() {
            try {
                if (!(this.peer == null || this.deathRecipient == null)) {
                    this.peer.getBinder().unlinkToDeath(this.deathRecipient, 0);
                }
            } catch (Exception unused) {
            }
            this.lastStatus = null;
        }

        public void addStatusListener(StatusListener statusListener) {
            this.statusListeners.add(statusListener);
        }

        public void updateStatus(ClientStatus clientStatus, int i, int i2, String str, String str2) {
            // Listeners receive the old status, because this.status is not yet updated.
            for (StatusListener statusListener : this.statusListeners) {
                if (statusListener != null) {
                    statusListener.onStatusChanged(this.status, clientStatus, i2);
                }
            }
            ClientStatus oldStatus = this.status;
            int delay = 0;
            if (oldStatus != clientStatus) {
                LogUtil2.info(String.format("update the client %7$s status. %1$s->%2$s %3$s %4$s %5$s %6$s",
                        oldStatus, clientStatus, getStatusName(i), ReasonCodes.describe(i2), str, str2, this.channelId));
                this.status = clientStatus;
            }
            if (this.dispatcher == null) {
                LogUtil2.warn("status changed while the client dispatcher is missing");
                return;
            }
            // A change to binding is never sent to the client; the constructor's listener reacts
            // to it instead.
            if (clientStatus == ClientStatus.binding) {
                return;
            }
            // Delay the notification while a live peer may still recover the status.
            if (this.lastStatus != null && this.peerAlive) {
                // For example, a dispatched status plus a live peer gives 1000, and an alive flag
                // with a null peer gives 10100; otherwise the delay stays 0.
                delay = (this.peer != null && this.peerAlive) ? 1000 : 10100;
            }
            // The shared NotifyJob is handed to service.b before it is dispatched directly or
            // queued again with new arguments.
            this.service.b(this.notifyJob);
            if (canDispatchDirectly(i, i2, str2)) {
                dispatchStatus(i, i2, str, str2);
            } else {
                this.service.a(this.notifyJob.setArguments(i, i2, str, str2), delay);
            }
        }

        public Client(XMPushService xMPushService) {
            this.service = xMPushService;
            addStatusListener(new StatusListener() {
                @Override
                public void onStatusChanged(ClientStatus clientStatus, ClientStatus clientStatus2, int i) {
                    if (clientStatus2 == ClientStatus.binding) {
                        // Entering binding hands statusCheckJob to the service with 60000; any
                        // other new status passes it to service.b.
                        Client.this.service.a(Client.this.statusCheckJob, 60000L);
                    } else {
                        Client.this.service.b(Client.this.statusCheckJob);
                    }
                }
            });
        }

        // (waitCount + 1) * 15 seconds, plus or minus up to 10 seconds of jitter.
        public long getReconnectDelay() {
            // The jitter is truncated toward zero, so waitCount 0 gives roughly 6000 to 24000 ms.
            return (((long) ((Math.random() * 20.0d) - 10.0d)) + ((this.waitCount + 1) * 15)) * 1000L;
        }

        public String getStatusName(int i) {
            if (i == 1) {
                return "OPEN";
            }
            if (i == 2) {
                return "CLOSE";
            }
            if (i == 3) {
                return "KICK";
            }
            return "unknown";
        }

        public void removeStatusListener(StatusListener statusListener) {
            this.statusListeners.remove(statusListener);
        }

        public interface StatusListener {
            void onStatusChanged(ClientStatus clientStatus, ClientStatus clientStatus2, int i);
        }
    }

    public enum ClientStatus {
        unbind,
        binding,
        binded
    }

    // Strips everything from the first '@' on, if it is not the first character.
    private String normalizeKey(String str) {
        int indexOf;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // For example "abc@x" gives "abc", "@x" stays "@x", and an empty or null key gives null,
        // which the inner HashMap also accepts as a key.
        return (str.indexOf("@") <= 0 || (indexOf = str.indexOf("@")) <= 0) ? str : str.substring(0, indexOf);
    }

    /**
     * Creates the single instance on first call; the private constructor prevents other instances.
     */
    public static synchronized ClientManager getInstance() {
        ClientManager clientManager;
        synchronized (ClientManager.class) {
            if (instance == null) {
                instance = new ClientManager();
            }
            clientManager = instance;
        }
        return clientManager;
    }

    public synchronized void kickAll(Context context) {
        for (HashMap<String, Client> hashMap : this.clients.values()) {
            for (Client client : hashMap.values()) {
                // Sends code 1 with reason 3; since status is set to unbind first, this dispatches
                // at once whenever service.c_4() is true.
                client.updateStatus(ClientStatus.unbind, 1, 3, null, null);
            }
        }
    }

    public synchronized int getClientCount() {
        // Counts channel ids, not clients; a channel with several keys counts once.
        return this.clients.size();
    }

    public synchronized Client getClient(String str, String str2) {
        HashMap<String, Client> hashMap = this.clients.get(str);
        if (hashMap == null) {
            return null;
        }
        return hashMap.get(normalizeKey(str2));
    }

    public synchronized Collection<Client> getClients(String str) {
        if (!this.clients.containsKey(str)) {
            return new ArrayList();
        }
        HashMap<String, Client> hashMap = this.clients.get(str);
        // Returns the values of a shallow clone, so later adds and removes do not show through the
        // result; an unknown channel gives an empty list.
        return ((HashMap) hashMap.clone()).values();
    }

    public synchronized ArrayList<Client> getAllClients() {
        ArrayList<Client> arrayList;
        arrayList = new ArrayList<>();
        for (HashMap<String, Client> hashMap : this.clients.values()) {
            arrayList.addAll(hashMap.values());
        }
        return arrayList;
    }

    public synchronized List<String> getChannelIdsByPackage(String str) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (HashMap<String, Client> hashMap : this.clients.values()) {
            for (Client client : hashMap.values()) {
                // The package argument must be non-null; a channel id is added once per matching
                // client, so it can repeat.
                if (str.equals(client.packageName)) {
                    arrayList.add(client.channelId);
                }
            }
        }
        return arrayList;
    }

    public synchronized void clearAll() {
        for (Client client : getAllClients()) {
            // Detaches death watchers before the map is emptied; unlike the remove methods, this
            // does not notify listeners.
            client.unlinkDeath();
        }
        this.clients.clear();
    }

    public synchronized void closeAll(Context context, int i) {
        for (HashMap<String, Client> hashMap : this.clients.values()) {
            for (Client client : hashMap.values()) {
                // Reports code 2 with the caller's reason to every client.
                client.updateStatus(ClientStatus.unbind, 2, i, null, null);
            }
        }
    }

    public synchronized void addListener(ClientChangeListener clientChangeListener) {
        this.listeners.add(clientChangeListener);
    }

    private ClientManager() {
    }

    public synchronized void addClient(Client client) {
        HashMap<String, Client> hashMap = this.clients.get(client.channelId);
        if (hashMap == null) {
            hashMap = new HashMap<>();
            this.clients.put(client.channelId, hashMap);
        }
        // A client whose key normalizes the same, such as "abc@x" and "abc@y", replaces the
        // earlier entry.
        hashMap.put(normalizeKey(client.clientKey), client);
        LogUtil2.info("add active client. " + client.packageName);
        Iterator<ClientChangeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onClientsChanged();
        }
    }

    public synchronized void removeClient(String str, String str2) {
        HashMap<String, Client> hashMap = this.clients.get(str);
        if (hashMap != null) {
            // The same normalizeKey as addClient, so any suffix form of the key finds the entry.
            Client client = hashMap.get(normalizeKey(str2));
            if (client != null) {
                client.unlinkDeath();
            }
            hashMap.remove(normalizeKey(str2));
            // Empty channel maps are removed so getClientCount only counts channels that have
            // clients.
            if (hashMap.isEmpty()) {
                this.clients.remove(str);
            }
        }
        // Listeners are called even if nothing was removed.
        Iterator<ClientChangeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onClientsChanged();
        }
    }

    public synchronized void removeChannel(String str) {
        HashMap<String, Client> hashMap = this.clients.get(str);
        if (hashMap != null) {
            for (Client client : hashMap.values()) {
                client.unlinkDeath();
            }
            hashMap.clear();
            this.clients.remove(str);
        }
        Iterator<ClientChangeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onClientsChanged();
        }
    }

    public synchronized void clearListeners() {
        this.listeners.clear();
    }
}
