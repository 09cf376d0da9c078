/*
 * Delivers a non-null list of category beans on success, and a separate finish notice.
 */
package app.callback.home;

import com.evsazo.bcfa.bean.home.CategoryBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CategoryCallback {

    void onSuccess(@NotNull List<CategoryBean> data);

    void finish();
}
