package qmyx.listener;

import android.view.View;

/** Told that the item at position was tapped. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
