// Stand-in for LRecyclerView (com.github.jdsjlzx): asked for the next page when the list's last
// row shows.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
