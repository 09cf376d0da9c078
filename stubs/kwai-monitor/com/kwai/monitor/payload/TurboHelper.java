// Stand-in for Kuaishou's ad-conversion monitor SDK: reads the ad channel written into a package
// by Kuaishou's ad platform. Packages built here carry none, so there is no channel.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
