/*
 * Callback pair for RecyclerView scrolling: dx and dy offsets, and changes of scroll state.
 */
package qmyx.listener2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface OnScrollListener {

    void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState);
}
