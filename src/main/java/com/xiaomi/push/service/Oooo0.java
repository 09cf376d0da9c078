/*
 * Wraps one outgoing Blob as a task for XMPushService. When the task runs, it may stamp the packet
 * and then hands it to the service. A ConnectionException is logged and passed to the service with
 * code 10 instead of propagating.
 */
package com.xiaomi.push.service;

import app.log.LogUtil2;
import qmyx.stats.Blob;
import qmyx.stats.ConnectionException;
import qmyx.util.PacketTimer;

public class Oooo0 extends XMPushService.o0Oo0oo {
    private XMPushService Oooo0O0;
    private Blob Oooo0OO;

    public Oooo0(XMPushService service, Blob packet) {
        super(4);
        this.Oooo0O0 = service;
        this.Oooo0OO = packet;
    }

    @Override
    public String OooO00o() {
        return "send a message.";
    }

    @Override
    public void OooO0O0() {
        try {
            // A null packet makes the task a no-op.
            if (this.Oooo0OO != null) {
                if (PacketTimer.shouldStamp(this.Oooo0OO)) {
                    // stamp the time passed since the packet was created
                    this.Oooo0OO.setUid(System.currentTimeMillis() - this.Oooo0OO.getTime());
                }
                this.Oooo0O0.a(this.Oooo0OO);
            }
        } catch (ConnectionException e) {
            LogUtil2.logException(e);
            this.Oooo0O0.a(10, e);
        }
    }
}
