/*
 * Declares a listener receiving a non-null goods list, a non-null error message, or an
 * argument-free onFinish.
 */
package qmyx.callbacks;

import com.evsazo.lwblibrary.bean.product.MallGoodsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MallGoodsCallback {
    void onGoodsLoaded(@NotNull List<? extends MallGoodsBean> goodsList);
    void onError(@NotNull String errorMsg);
    void onFinish();
}
