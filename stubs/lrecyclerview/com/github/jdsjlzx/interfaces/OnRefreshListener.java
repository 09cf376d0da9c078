// Stand-in for LRecyclerView (com.github.jdsjlzx): asked to load the first page again.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
