package com.evsazo.lwblibrary.statistical.tracker.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The app's dialog: an AppCompat dialog, with the given theme or the default one.
 */
public class AdvanceDialog extends AppCompatDialog {

    public AdvanceDialog(Context context) {
        super(context);
    }

    public AdvanceDialog(Context context, int theme) {
        super(context, theme);
    }
}
