/*
 * Receives the outcome of loading comment replies: a non-null list of reply beans or an error
 * message, plus a separate finish notice.
 */
package app.callback.comment;

import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DynamicCommentReplyCallback {

    void onResult(@NotNull List<? extends MeasurementCommentBean.DynamicCommentReplyResponsesBean> data);

    void error(@NotNull String err);

    void finish();
}
