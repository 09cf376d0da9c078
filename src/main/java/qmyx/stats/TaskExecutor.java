/*
 * Creates one shared single-worker pool with an unbounded queue when the class loads. init ignores
 * its Context.
 */
package qmyx.stats;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static ThreadPoolExecutor executor;
    static {
        // Core and maximum are both 1, so the 15-second keep-alive never ends the worker.
        executor = new ThreadPoolExecutor(1,1,15, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());
    }

    public static void init(Context context) {
    }
}
