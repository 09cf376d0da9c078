package qmyx.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * A gesture detector that notes the taps on a view (for the page tracking; kept in the log on the
 * device only).
 */
public class GestureHelper {

    public static GestureDetector createDetector(final View view) {
        return new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.Companion.v("tap " + view.getClass().getSimpleName() + " id=" + view.getId());
                return false;
            }
        });
    }
}
