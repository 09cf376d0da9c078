package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text that shows a block of text for the user to select and copy (the debug screen's
 * device info).
 */
public class CustomCopyEditText extends AppCompatEditText {

    public CustomCopyEditText(Context context) {
        super(context);
    }

    public CustomCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
