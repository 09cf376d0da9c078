/*
 * Runs the runnable from an apksig RunnablesProvider synchronously on the calling thread; runWith
 * returns once it completes.
 */
package qmyx.runnable;

import com.android.apksig.util.RunnablesExecutor;
import com.android.apksig.util.RunnablesProvider;

/**
 * 运行器帮助类。
 */
public final class RunnableHelper {
    static {
        RunnablesExecutor executor = RunnablesExecutor.SINGLE_THREADED;
    }

    public static void runWith(RunnablesProvider provider) {
        provider.createRunnable().run();
    }
}
