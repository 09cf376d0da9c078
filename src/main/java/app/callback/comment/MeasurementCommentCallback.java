/*
 * Receives measurement comment beans along with an integer type, or an error message, plus a
 * separate finish notice.
 */
package app.callback.comment;

import com.evsazo.bcfa.bean.measurement.MeasurementCommentBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MeasurementCommentCallback {

    void onResult(int type,@NotNull List<? extends MeasurementCommentBean> data);

    void error(@NotNull String err);

    void finish();
}
