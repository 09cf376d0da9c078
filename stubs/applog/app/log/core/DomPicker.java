// Stand-in for an internal part of ByteDance AppLog, named as the project's copy (app/log/core/AppLog) names it:
// the visual-tracking picker of a web page. The stand-in picks nothing.
package app.log.core;

import com.bytedance.applog.OooO0O0;

public class DomPicker extends OooO0O0 {
    public final String url;

    public DomPicker(AppLogContext context, String url) {
        this.url = url;
    }
}
