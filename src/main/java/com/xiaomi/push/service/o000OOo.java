/*
 * Task that registers an app. It finds or creates the push account from the package name, app id
 * and key, then reuses the first client listed for "5" or creates and registers a new one. It then
 * either sends the registration payload right away or queues it until the client binds. If no
 * account can be obtained, code 70000002 is reported.
 */
package com.xiaomi.push.service;

import java.util.Collection;

import app.log.LogUtil2;
import qmyx.stats.ConnectionException;

public class o000OOo extends XMPushService.o0Oo0oo {
    private String Oooo0o;
    private String Oooo0oO;
    private String Oooo0o0;
    private byte[] Oooo0OO;
    private XMPushService Oooo0O0;

    public o000OOo(XMPushService service, String packageName, String appId, String appKey, byte[] payload) {
        super(9);
        this.Oooo0O0 = service;
        this.Oooo0o0 = packageName;
        this.Oooo0OO = payload;
        this.Oooo0o = appId;
        this.Oooo0oO = appKey;
    }

    @Override
    public String OooO00o() {
        return "register app";
    }

    @Override
    public void OooO0O0() {
        // A stored account is preferred. If creating one throws, the error is only logged and the
        // account stays null for the check below.
        oo0o0Oo account = o0O0O00.OooO0O0(this.Oooo0O0);
        if (account == null) {
            try {
                account = o0O0O00.OooO0OO(this.Oooo0O0, this.Oooo0o0, this.Oooo0o, this.Oooo0oO);
            } catch (Exception e) {
                LogUtil2.error("fail to register push account. " + e);
            }
        }
        if (account == null) {
            LogUtil2.error("no account for registration.");
            o000000.OooO00o(this.Oooo0O0, 70000002, "no account.");
            return;
        }
        LogUtil2.info("do registration now.");
        Collection<OooOOOO.OooO0O0> clients = OooOOOO.OooO0OO().OooO0o("5");
        OooOOOO.OooO0O0 client;
        // A new client gets the status listener before registration, so its later bind or unbind
        // is observed.
        if (clients.isEmpty()) {
            client = account.OooO00o(this.Oooo0O0);
            o00000.OooO(this.Oooo0O0, client);
            OooOOOO.OooO0OO().OooOO0o(client);
        } else {
            client = clients.iterator().next();
        }
        // If c_4() is false, the payload is queued and service.a(true) is called instead.
        if (this.Oooo0O0.c_4()) {
            try {
                OooOOOO.OooO0OO clientStatus = client.OooOOO0;
                // A bound client gets the payload sent at once. An unbound one gets it queued and
                // a bind task scheduled. Any other status leaves the payload untouched.
                if (clientStatus == OooOOOO.OooO0OO.binded) {
                    o00000.OooOO0O(this.Oooo0O0, this.Oooo0o0, this.Oooo0OO);
                } else if (clientStatus == OooOOOO.OooO0OO.unbind) {
                    o000000.OooO0o0(this.Oooo0o0, this.Oooo0OO);
                    XMPushService service = this.Oooo0O0;
                    service.a(service.new o0OoOo0(client));
                }
            } catch (ConnectionException e) {
                // A send failure is passed to the service with code 10, as in the send task.
                LogUtil2.error("meet error, disconnect connection. " + e);
                this.Oooo0O0.a(10, e);
            }
        } else {
            o000000.OooO0o0(this.Oooo0o0, this.Oooo0OO);
            this.Oooo0O0.a(true);
        }
    }
}
