package com.evsazo.lwblibrary.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable run of text (an agreement link) that hands the tap to its listener; it keeps the
 * colour its text is given and draws no underline.
 */
public class SpanClickable extends ClickableSpan {
    private final View.OnClickListener listener;

    public SpanClickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
