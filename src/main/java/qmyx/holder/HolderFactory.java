/*
 * Pairs a layout ID with building a typed Holder for a view.
 */
package qmyx.holder;

import android.view.View;

import com.zaaach.transformerslayout.holder.Holder;

public interface HolderFactory<T> {
    int getLayoutId();
    Holder<T> createHolder(View view);
}
