/*
 * Clickable "show more" link at the end of the shortened text. A click replaces the view's text
 * with the full spannable, whose CollapseSpan leads back to the short one. It clears the view's
 * click listener and posts an ExpandRestoreTask 20 ms later to put the listener back.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;

class ExpandSpan extends ClickableSpan {
    final SpannableTextView outer;
    final SpannableString text;
    final TextView textView;
    final View.OnClickListener clickListener;

    @Override
    public void onClick(View view) {

        textView.setText(text);
        textView.setOnClickListener(null);
        (new Handler()).postDelayed(new ExpandRestoreTask(this), 20L);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Styled like CollapseSpan: color from the library's expand text color resource, with the
        // underline that super sets turned off.
        ds.setColor(textView.getResources().getColor(ResourceIds.ColorIds.expandTextColor));
        ds.setAntiAlias(true);
        ds.setUnderlineText(false);
    }

    ExpandSpan(final SpannableTextView outer1, final TextView textView1, final SpannableString text1,
               final View.OnClickListener clickListener) {
        super();
        this.outer = outer1;
        this.textView = textView1;
        this.text = text1;
        this.clickListener = clickListener;
    }
}
