/*
 * Adapts ResultListener so subclasses always get a non-null ChannelInfo (a new instance replaces
 * null), plus a flag that is true only when a failure is present and reports interruption.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qmyx.model.ChannelInfo;
import qmyx.model.ResultStatus;

/**
 * 用于处理是否是标记结果
 */
public abstract class FlaggedCallback implements ResultListener {


    @Override
    public void onResult(@Nullable ChannelInfo result, @Nullable ResultStatus fail) {
        if (result == null) {
            result = new ChannelInfo();
        }
        onDataFlagged(result, fail != null && fail.isInterrupted());
    }

    public abstract void onDataFlagged(@NonNull ChannelInfo result, boolean interrupted);
}
