/*
 * Base for sources that build a request URL from a template and a host list; priority is fixed at
 * construction, and isAvailable accepts every request unless overridden.
 */
package qmyx.stats;

import android.content.Context;

import java.net.MalformedURLException;
import java.util.List;

public abstract class HostProvider {
    private int priority;
    public HostProvider(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }

    public boolean isAvailable(Context context, String url, List<HostInfo> inners) {
        return true;
    }
    public abstract String buildUrl(Context context, String urlTemplate, List<HostInfo> inners) throws MalformedURLException;
}
