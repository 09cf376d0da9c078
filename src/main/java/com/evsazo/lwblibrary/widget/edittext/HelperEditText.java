package com.evsazo.lwblibrary.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One box of VerifyEditText: holds one digit of the code.
 */
public class HelperEditText extends AppCompatEditText {

    public HelperEditText(Context context) {
        super(context);
    }

    public HelperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
