/*
 * Reports the outcome of one client's bind attempt as a stats event. register adds this listener
 * to the client and takes the service's connection. onStatusChanged records the first change away
 * from binding and hands the reporting to a push job. That job's reportBindStats removes the
 * listener, builds an event whose type comes from the new status and reason code, fills in host,
 * user, value and channel, and queues it with StatsManager.
 */
package qmyx.stats;

import com.xiaomi.push.service.ClientManager;
import com.xiaomi.push.service.XMPushService;

class BindStatsListener
        implements ClientManager.Client.StatusListener {
    /**
     * connection of the push service, source of the reported host
     */
    private Connection session;

    /**
     * push service that runs the reporting job
     */
    private XMPushService service;

    /**
     * true once a status change out of binding has been captured.
     */
    private boolean bindPending = false;

    /**
     * reason code of the captured status change
     */
    private int bindStatus;

    /**
     * status the client changed to
     */
    private ClientManager.ClientStatus state;

    /**
     * client whose binding is reported
     */
    private ClientManager.Client request;

    /**
     * Constructor
     *
     * @param service push service
     * @param request client whose binding is reported
     */
    BindStatsListener(XMPushService service, ClientManager.Client request) {
        this.service = service;
        this.state = ClientManager.ClientStatus.binding;
        this.request = request;
    }

    private void reportBindStats() {
        // Unregistering comes first, so later status changes stop reaching this listener even when
        // nothing is reported below.
        unregister();
        if (!this.bindPending) {
            // do nothing
            return;
        }
        switch (bindStatus) {
            // this reason code is not reported
            case 11:
                return;
        }


        StatsEvent statEvent = StatsManager.getInstance().newStat();
        // Only unbind and binded choose a type; any other captured status leaves the default type,
        // and that event is still queued below.
        switch(state) {
            case unbind:
                if (bindStatus == 17) {
                    statEvent.type = BindCode.BIND_TCP_READ_TIMEOUT.getValue();
                } else {
                    if (bindStatus == 21) {
                        statEvent.type = BindCode.BIND_TIMEOUT.getValue();
                    } else {
                        try {
                            ErrorMapper.ErrorResult er = ErrorMapper.toBindResult(StatsManager.getErrorTracker().getLastError());
                            statEvent.type = er.code.getValue();
                            statEvent.setAnnotation(er.message);
                        } catch (NullPointerException e) {
                            statEvent = null;
                        }
                    }
                }
                break;
            case binded:
                statEvent.type = BindCode.BIND_SUCCESS.getValue();
                break;
            default:
                break;
        }
        if (statEvent != null) {
            statEvent.setHost(this.session.getServerName());
            statEvent.setUser(this.request.clientKey);
            statEvent.value = 1;
            try {
                // The channel id is parsed and narrowed to a byte, e.g. "5" gives 5 and "300"
                // gives 44; a non-numeric id leaves chid unset.
                statEvent.setChid((byte)Integer.parseInt(this.request.channelId));
            } catch (NumberFormatException e) {
                // ignore
            }
            StatsManager.getInstance().enqueue(statEvent);
        }
    }

    @Override
    public void onStatusChanged(ClientManager.ClientStatus previous, ClientManager.ClientStatus current,
                                int code) {
        // Only the first change out of binding is captured, e.g. binding to binded with code 0
        // stores binded and 0, and a later binded to unbind leaves them unchanged.
        if (!this.bindPending &&
                 previous == ClientManager.ClientStatus.binding) {
            this.state = current;
            this.bindStatus = code;
            this.bindPending = true;
        }

        // A job is submitted on every change, whether or not it was captured.
        this.service.submitJob(new XMPushService.PushJob(4) {
            @Override
            public String getDescription() {
                return "Handling bind stats";
            }

            @Override
            public void run() {
                reportBindStats();
            }
        });
    }

    void register() {
        this.request.addStatusListener(this);
        // session is only assigned here, so register must run before a report reads the host from
        // it.
        this.session = this.service.getConnection();
    }

    private void unregister() {
        this.request.removeStatusListener(this);
    }
}
