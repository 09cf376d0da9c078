/*
 * Listener receiving a non-null ResultData in onSuccess, plus an argument-free onFinish.
 */
package qmyx.callbacks;

import org.jetbrains.annotations.NotNull;

import qmyx.model.ResultData;

public interface DataCallback {
    void onSuccess(@NotNull ResultData data);
    void onFinish();
}
