// Stand-in for LRecyclerView (com.github.jdsjlzx): click on a row of the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    /** position is the row's position in the wrapped (inner) adapter, headers not counted. */
    void onItemClick(View view, int position);
}
