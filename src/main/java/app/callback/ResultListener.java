package app.callback;

import androidx.annotation.Nullable;

import qmyx.model.ChannelInfo;
import qmyx.model.ResultStatus;

/**
 * Same signature as Callback, but neither type extends the other.
 */
public interface ResultListener {
    /**
     * 返回结果处理
     *
     * @param result [ChannelInfo]
     * @param error  [ResultStatus]
     */
    void onResult(@Nullable ChannelInfo result, @Nullable ResultStatus error);
}
