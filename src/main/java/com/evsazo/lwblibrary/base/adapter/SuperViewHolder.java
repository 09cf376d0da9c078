/*
 * Caches findViewById results per id, so an id that is found is searched in the item view only
 * once.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView ViewHolder
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<View>();
    }

    //根据id查找的View
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null and is searched again on each call; the unchecked cast fails at
        // the caller if the view has another type.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


}
