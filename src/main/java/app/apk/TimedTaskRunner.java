/*
 * Runs a RequestTask on its secondary executor and waits at most the task's timeout for the
 * TaskResult. A timeout cancels the future with interruption and yields REQUEST_TIMEOUT. Any other
 * failure, including a wrong result type, yields REQUEST_FAIL with the exception message. The
 * result is then handed to postResult.
 */
package app.apk;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TimedTaskRunner implements Runnable {
    final RequestTask task;

    TimedTaskRunner(RequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        Future future = task.getSecondaryExecutor().submit(task);
        TaskResult result;
        try {
            result = (TaskResult) future.get(task.getTimeoutSeconds(), TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            result = TaskResult.ErrorKind.REQUEST_TIMEOUT.toResult();
        } catch (Exception e) {
            result = TaskResult.ErrorKind.REQUEST_FAIL.toResult(e.getMessage());
        }
        task.postResult(result);
        System.currentTimeMillis();
    }
}
