/*
 * Posted to the main handler by ApiTask.postResult, it calls the task's onResult with the stored
 * result on that thread.
 */
package app.apk;

class ResultDispatcher implements Runnable {
    final TaskResult result;
    final ApiTask task;

    ResultDispatcher(ApiTask task, TaskResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.onResult(result);
    }
}
