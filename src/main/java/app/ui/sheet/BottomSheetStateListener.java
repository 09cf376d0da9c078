/*
 * Single callback, handed the BottomSheetLayout whose sheet state changed.
 */
package app.ui.sheet;

import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout;

public interface BottomSheetStateListener {
    void onSheetStateChanged(BottomSheetLayout bottomSheetLayout);
}
