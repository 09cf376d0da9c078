// Stand-in for LRecyclerView (com.github.jdsjlzx): long click on a row of the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    /** position is the row's position in the wrapped (inner) adapter, headers not counted. */
    void onItemLongClick(View view, int position);
}
