/*
 * Delivers one non-null evaluation list bean on success, and a separate finish notice.
 */
package app.callback.home;

import com.evsazo.bcfa.bean.home.EvaluationListBean;

import org.jetbrains.annotations.NotNull;

public interface EvaluationCallback {

    void onSuccess(@NotNull EvaluationListBean data);

    void finish();
}
