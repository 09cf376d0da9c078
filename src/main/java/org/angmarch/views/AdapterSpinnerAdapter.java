/*
 * Exposes a wrapped ListAdapter through the spinner base adapter while hiding the one entry at the
 * inherited hiddenPosition from the visible positions and count.
 */
package org.angmarch.views;

import android.content.Context;
import android.widget.ListAdapter;

import qmyx.text.TextConverter;

public class AdapterSpinnerAdapter extends SpinnerBaseAdapter {
    private final ListAdapter adapter;

    AdapterSpinnerAdapter(Context context, ListAdapter adapter, int textColor, int backgroundSelector, TextConverter textConverter, Alignment gravity) {
        super(context, textColor, backgroundSelector, textConverter, gravity);
        this.adapter = adapter;
    }

    @Override
    public Object getRawItem(int position) {
        // Reads the wrapped adapter directly, without skipping the hidden entry.
        return adapter.getItem(position);
    }

    @Override
    public int getCount() {
        // The hidden entry is excluded, so the visible count is one less than the wrapped
        // adapter's.
        return adapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or after the hidden one shift up by one: with hiddenPosition 2, position 1
        // reads item 1 and position 2 reads item 3.
        return adapter.getItem(position >= hiddenPosition ? position + 1 : position);
    }
}
