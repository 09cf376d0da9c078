/*
 * Static front for one shared WorkerQueue: post wraps a plain Runnable as a Task2 whose execute
 * runs it, and the other two methods pass tasks straight through.
 */
package qmyx.stats;

public class TaskScheduler {
private static WorkerQueue queue = new WorkerQueue(true, 20);
	
	public static void post(final Runnable runnable) {
		queue.enqueue(new WorkerQueue.Task2() {
			@Override
			public void execute() {
				runnable.run();
			}
		});
	}
	
	public static void enqueue(WorkerQueue.Task2 task) {
		queue.enqueue(task);
	}
	
	public static void enqueueDelayed(WorkerQueue.Task2 task, long delay) {
		queue.enqueueDelayed(task, delay);
	}
}
