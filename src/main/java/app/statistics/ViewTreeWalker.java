/*
 * Walks a view hierarchy depth first, calling the processor on each descendant before descending
 * into it. Once the outermost walk finishes, it calls onGroupEnd with the root.
 */
package app.statistics;

import android.view.View;
import android.view.ViewGroup;

/**
 * @Description: 遍历页面上所有的ViewGroup
 */
public class ViewTreeWalker {

    /**
     * Counts nested walk calls and returns to zero only when the top-level call ends, which is how
     * the root is told apart from inner groups.
     */
    private int depth = 0;

    private final Processor processor;

    private ViewTreeWalker(Processor processor) {
        this.processor = processor;
    }

    public void walk(ViewGroup viewGroup) {
        int children = viewGroup.getChildCount();
        depth++;
        for (int i = 0; i < children; i++) {
            View child = viewGroup.getChildAt(i);
            processor.onView(child);
            if (child instanceof ViewGroup) {
                walk((ViewGroup)child);
            }
        }

        depth --;
        if (depth == 0) {
            processor.onGroupEnd(viewGroup);
        }
    }

    public static interface Processor {
        void onView(View view);

        void onGroupEnd(ViewGroup viewGroup);
    }

    public static ViewTreeWalker create(Processor processor) {
        return new ViewTreeWalker(processor);
    }
}
