/*
 * Filters results before passing them on: any non-null failure stops the call, and only a non-null
 * result not yet marked handled reaches onUnhandled.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qmyx.model.ChannelInfo;
import qmyx.model.ResultStatus;

/**
 * 仅在无错误且结果未处理时回调
 */
public abstract class ConditionalCallback implements Callback {
    @Override
    public void onResult(@Nullable ChannelInfo result, @Nullable ResultStatus fail) {
        if (fail != null) {
            return;
        }
        if (result != null && !result.isHandled()) {
            onUnhandled(result);
        }
    }
    public abstract void onUnhandled(@NonNull ChannelInfo result);
}
