/*
 * Adapts ResultListener so onData always receives a non-null ChannelInfo, with a newly constructed
 * instance standing in for null. The failure status is dropped and never reaches subclasses.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qmyx.model.ChannelInfo;
import qmyx.model.ResultStatus;

public abstract class SimpleCallback implements ResultListener {
    /**
     * 返回数据，结果为空时使用空结果
     *
     * @param result 结果
     * @param fail   [ResultStatus]
     */
    @Override
    public void onResult(@Nullable ChannelInfo result, @Nullable ResultStatus fail) {
        if (result == null) {
            result = new ChannelInfo();
        }
        onData(result);
    }

    /**
     * 返回结果
     *
     * @param result 结果
     */
    public abstract void onData(@NonNull ChannelInfo result);
}
