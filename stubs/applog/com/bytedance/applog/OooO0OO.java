// Stand-in for an internal class of ByteDance AppLog (com.bytedance.applog.OooO0OO, the name the
// project's app/log/core/AppLog uses; the SDK has no public name for it): a "v1" event with its
// category, tag, label, two values and extra JSON text. The stand-in's events go nowhere.
package com.bytedance.applog;

public class OooO0OO {
    public final String category;
    public final String tag;
    public final String label;
    public final long value;
    public final long extValue;
    public final String extra;

    public OooO0OO(String category, String tag, String label, long value, long extValue, String extra) {
        this.category = category;
        this.tag = tag;
        this.label = label;
        this.value = value;
        this.extValue = extValue;
        this.extra = extra;
    }
}
