// Stand-in for an internal class of ByteDance AppLog (com.bytedance.applog.OooO0o, the name the
// project's app/log/core/AppLog uses; the SDK has no public name for it): a "v3" event, a name and
// its parameters as JSON text. The stand-in's events go nowhere.
package com.bytedance.applog;

public class OooO0o {
    public final String eventName;
    public final boolean isBav;
    public final String params;

    public OooO0o(String eventName, boolean isBav, String params) {
        this.eventName = eventName;
        this.isBav = isBav;
        this.params = params;
    }
}
