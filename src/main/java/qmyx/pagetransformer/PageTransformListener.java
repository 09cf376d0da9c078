package qmyx.pagetransformer;

import android.view.View;

/** Told of each page a card transformer moves, with the page's position (0 the current page). */
public interface PageTransformListener {
    void onTransform(View page, float position);
}
