/*
 * Declares a listener receiving one non-null MallGoodsListBean, a non-null error message, or an
 * argument-free onFinish.
 */
package qmyx.callbacks;

import com.evsazo.lwblibrary.bean.product.MallGoodsListBean;

import org.jetbrains.annotations.NotNull;

public interface MallGoodsListCallback {
    void onGoodsListLoaded(@NotNull MallGoodsListBean result);
    void onError(@NotNull String errorMsg);
    void onFinish();
}
