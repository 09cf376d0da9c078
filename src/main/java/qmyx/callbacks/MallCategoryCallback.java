/*
 * Declares a listener receiving a non-null category list, a non-null error message, or an
 * argument-free onFinish.
 */
package qmyx.callbacks;

import com.evsazo.bcfa.bean.mall.MallCategoryBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MallCategoryCallback {
    void onCategoriesLoaded(@NotNull List<? extends MallCategoryBean> categories);
    void onError(@NotNull String errorMsg);
    void onFinish();
}
