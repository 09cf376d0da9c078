package app.callback;

import androidx.annotation.Nullable;

import qmyx.model.ChannelInfo;
import qmyx.model.ResultStatus;

/**
 * 回调
 */
public interface Callback {
    /**
     * 返回结果
     *
     * @param result 结果
     * @param fail   失败
     */
    void onResult(@Nullable ChannelInfo result, @Nullable ResultStatus fail);
}
