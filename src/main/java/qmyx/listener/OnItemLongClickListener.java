package qmyx.listener;

import android.view.View;

/** Told that the item at position was long-pressed. */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
