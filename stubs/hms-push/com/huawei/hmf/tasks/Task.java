// Stand-in for Huawei HMS tasks (com.huawei.hmf.tasks.Task): the result of an HMS call; the
// stand-in's calls are done, and have succeeded, when they return.
package com.huawei.hmf.tasks;

public final class Task<T> {
    private Task() {
    }

    public static <T> Task<T> succeeded() {
        return new Task<>();
    }

    public boolean isSuccessful() {
        return true;
    }

    /** The task is done already, so the listener is called at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
