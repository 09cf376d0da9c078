/*
 * Two methods over the same inputs: computeTranslation returns a float, while applyTransform
 * returns nothing.
 */
package app.ui.sheet;

import android.view.View;

import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout;

public interface BottomSheetTransformer {
    float computeTranslation(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
    void applyTransform(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
