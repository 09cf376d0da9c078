// Stand-in for Huawei HMS tasks: told when a task is done.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
