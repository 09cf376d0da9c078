/*
 * Generic callback delivering a nullable result of any type with a nullable failure status.
 */
package app.callback;

import androidx.annotation.Nullable;

import qmyx.model.ResultStatus;

public interface GenericCallback<Result> {
    /**
     * 返回数据
     */
    void onResult(@Nullable Result result, @Nullable ResultStatus fail);
}
