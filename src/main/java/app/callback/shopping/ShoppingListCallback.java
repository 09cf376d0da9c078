/*
 * Delivers a non-null list of shopping beans on success, plus a separate finish notice.
 */
package app.callback.shopping;

import com.evsazo.lwblibrary.bean.product.ShoppingBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ShoppingListCallback {

    void onSuccess(@NotNull List<ShoppingBean> data);

    void finish();
}
