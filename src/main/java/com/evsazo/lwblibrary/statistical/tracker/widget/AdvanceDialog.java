package com.evsazo.lwblibrary.statistical.tracker.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog, with the given theme or the default one.
 */
public class AdvanceDialog extends Dialog {

    public AdvanceDialog(Context context) {
        super(context);
    }

    public AdvanceDialog(Context context, int theme) {
        super(context, theme);
    }
}
