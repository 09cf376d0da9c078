/*
 * An AppCompat image view whose three constructors pass straight to the superclass; it adds no
 * loading, rounding or other behaviour of its own.
 */
package com.evsazo.lwblibrary.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OriginalImageView extends AppCompatImageView {

    public OriginalImageView(Context context) {
        super(context, null);
    }

    public OriginalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
