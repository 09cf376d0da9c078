/*
 * Backs the spinner base adapter with a List, hiding the element at the inherited hiddenPosition
 * from the visible positions and count.
 */
package org.angmarch.views;

import android.content.Context;

import java.util.List;

import qmyx.text.TextConverter;

public class ListSpinnerAdapter<T> extends SpinnerBaseAdapter {
    private final List<T> items;

    ListSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector, TextConverter textConverter, Alignment gravity) {
        super(context, textColor, backgroundSelector, textConverter, gravity);
        this.items = items;
    }

    @Override
    public T getItem(int position) {
        // With hiddenPosition at its initial 0, visible position 0 returns items.get(1), so the
        // first element is skipped.
        if (position >= hiddenPosition) {
            return items.get(position + 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public T getRawItem(int position) {
        // Unshifted index into the list, so it can reach the hidden element.
        return items.get(position);
    }

    @Override
    public int getCount() {
        // Excludes the one hidden element from the count.
        return items.size() - 1;
    }
}
