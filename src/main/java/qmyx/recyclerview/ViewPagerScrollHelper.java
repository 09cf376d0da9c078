/*
 * Smoothly scrolls a RecyclerView so that a chosen page of its ViewPagerLayoutManager comes into
 * place. A child view is turned into its layout position, the manager gives the pixel offset to
 * that position, and the offset is applied on the x or y axis to match the manager's orientation.
 */
package qmyx.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.evsazo.lwblibrary.widget.pager.ViewPagerLayoutManager;

public class ViewPagerScrollHelper {

	public static void smoothScrollToView(RecyclerView view, View v) {
		LayoutManager layoutManager = view.getLayoutManager();
		// Any other layout manager, or none at all, makes the call return without scrolling.
		if (!(layoutManager instanceof ViewPagerLayoutManager)) {
			return;
		}
		ViewPagerLayoutManager manager = (ViewPagerLayoutManager) layoutManager;
		smoothScrollToPosition(view, manager, manager.getLayoutPositionOfView(v));
	}

	public static void smoothScrollToPosition(RecyclerView view, ViewPagerLayoutManager manager,
	                                          int position) {
		smoothScrollToPage(view, manager, position, false);
	}

	public static void smoothScrollToPage(RecyclerView view, ViewPagerLayoutManager manager,
	                                      int position, boolean fix) {
		// The manager computes the offset, and it is applied as a relative scroll from the current
		// position.
		int pX = manager.getOffsetToPosition(position);
		if (manager.getOrientation() == RecyclerView.VERTICAL) {
			view.smoothScrollBy(0, pX);
		} else {
			view.smoothScrollBy(pX, 0);
		}
	}
}
