/*
 * Callback that receives the selected product, declared non-null.
 */
package app.callback2;

import com.evsazo.lwblibrary.bean.video.Product;

import org.jetbrains.annotations.NotNull;

public interface ProductSelectListener {
    void onProductSelected(@NotNull Product product);
}
