/*
 * Gives computeTranslation a default and leaves applyTransform to subclasses.
 */
package app.ui.sheet;

import android.view.View;

import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout;

abstract public class AbstractBottomSheetTransformer implements BottomSheetTransformer {
    public static final float TRANSFORM_RATIO = 0.7f;

    @Override
    public float computeTranslation(float translation,
                                    float maxTranslation,
                                    float peekedTranslation,
                                    BottomSheetLayout parent,
                                    View view) {
        // A share of the full travel scaled by TRANSFORM_RATIO: 300 of 600 gives 0.5 × 0.7 = 0.35.
        // A maxTranslation of 0 gives Infinity or NaN under float division.
        return translation / maxTranslation * TRANSFORM_RATIO;
    }
}
