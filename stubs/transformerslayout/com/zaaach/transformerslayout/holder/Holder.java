// Stand-in for TransformersLayout (com.zaaach.transformerslayout.holder.Holder): holds the view of
// one cell; it finds its child views once (initView) and is then bound to each item it shows.
package com.zaaach.transformerslayout.holder;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void onBind(Context context, List<T> data, T item, int position);
}
