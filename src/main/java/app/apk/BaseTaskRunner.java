package app.apk;

/**
 * Runs a task's work on an executor thread and posts its result back.
 */
class BaseTaskRunner implements Runnable {
    final ApiTask task;

    BaseTaskRunner(ApiTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskResult result;
        try {
            result = task.call();
        } catch (Exception e) {
            result = TaskResult.ErrorKind.REQUEST_FAIL.toResult(e.getMessage());
        }
        task.postResult(result);
    }
}
