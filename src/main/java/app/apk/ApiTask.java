/*
 * Base class for API tasks. start runs onPrepare on the caller's thread, then wraps the task in a
 * BaseTaskRunner on the primary executor. postResult hands the result to onResult on the main
 * thread through a ResultDispatcher.
 */
package app.apk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class ApiTask extends TaskExecutor implements Callable<TaskResult> {
    /**
     * Bound to the main looper and shared by all tasks, so onResult always runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void onPrepare() {
    }

    protected void onResult(TaskResult result) {
    }

    public ApiTask(RequestConfig config) {
        super(config);
    }

    public void start() {
        onPrepare();
        runInBackground();
    }

    protected void runInBackground() {
        BaseTaskRunner tasRunner = new BaseTaskRunner(this);
        getPrimaryExecutor().execute(tasRunner);
    }

    protected void postResult(TaskResult result) {
        ResultDispatcher dispacher = new ResultDispatcher(this, result);
        mainHandler.post(dispacher);
    }
}
