// Stand-in for an internal class of ByteDance AppLog (com.bytedance.applog.OooO0O0, the name the
// project's app/log/core/AppLog uses; the SDK has no public name for it): the base of the
// visual-tracking pickers, which are set aside by raising their OooO0o0 (stopped) flag.
package com.bytedance.applog;

public abstract class OooO0O0 {
    public volatile boolean OooO0o0;
}
