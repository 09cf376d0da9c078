/*
 * Folds long text: past 10 laid-out lines or past a character limit, the view shows a prefix plus
 * a "...显示更多" link. Clicking the link swaps in the full text plus a "...收起" link.
 * setExpandableText builds both spannables together. The ExpandSpan on the short one holds the
 * full one, and the CollapseSpan on the full one holds the short one, so the text toggles any
 * number of times without rebuilding. The attribute constructor applies this to the XML text with
 * a 140-character limit and a no-op listener. At that point the view has not been laid out, so its
 * width is 0 and the 1000 px fallback is used.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超过限定长度时折叠文本，并提供可点击的“显示更多”/“收起”文字
 */
public class SpannableTextView extends AppCompatTextView {

    public SpannableTextView(Context context) {
        super(context, null);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setExpandableText(getText().toString(), 140, this, new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 测量文本长度，超过指定行数就进行折叠。
     * @return 需要折叠位置角标，未超过设定行数返回-1
     */
    private int measureCutOffIndex(TextView tv, String textString,
                                   int tvWidth, int maxLine) {
        TextPaint paint = tv.getPaint();
        StaticLayout staticLayout = new StaticLayout(textString, paint, tvWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLine) {
            return staticLayout.getLineStart(maxLine) - 1;
        } else {
            return -1;
        }
    }

    /**
     *  设置可展开字符串
     *
     * @param textString 原始文本
     * @param maxFirstShowCharCount
     * @param textView textView
     * @param clickListener
     */
    public void setExpandableText(String textString,
                                  int maxFirstShowCharCount, final TextView textView,
                                  final OnClickListener clickListener) {

        System.currentTimeMillis();
        if (textView == null) {
            return;
        }

        final SpannableTextView context = this;
        final String textStr = textString;

        int textWidth = textView.getWidth();
        if (textWidth == 0) {
            textWidth = 1000; // 获取不到宽度时，手动给定默认值
        }

        // 要显示的最大行数为10行，多余的折叠。
        int endIndex = measureCutOffIndex(textView, textStr, textWidth, 10);
        // Text within both limits is set as-is: no links and no change of movement method.
        if (endIndex < 0 && textStr.length() <= maxFirstShowCharCount) {
            textView.setText(textStr);
            return;
        }
        // ClickableSpan clicks are only delivered when the view uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int selectEnd = maxFirstShowCharCount;
        // The cut is the character limit unless the 10-line cut comes earlier. For example, a
        // limit of 140 and a 10-line cut at 95 give 95.
        if (endIndex <= maxFirstShowCharCount && endIndex >= 0) {
            selectEnd = endIndex;
        }
        final String tempText;
        // If the character at the cut is a newline, the prefix ends just before it. Otherwise, for
        // cuts past 12, another 12 characters are dropped. Example: 500 characters with no early
        // newline and a limit of 140 give a 128-character prefix. With the 7-character suffix the
        // short text is 135 long, and the expand link covers offsets 128 to 135.
        if (textStr.charAt(selectEnd) == '\n'){
            tempText = textStr.substring(0,selectEnd);
        }else if (selectEnd > 12){
            tempText = textStr.substring(0, selectEnd - 12);
        }else {
            tempText = textStr.substring(0, selectEnd);
        }
        int tempLength = tempText.length();
        String symbol = "...显示更多";
        final String wholeText = tempText + symbol;
        final SpannableString spannableString = new SpannableString(wholeText);

        final String allText = textStr + "..." + "收起";
        final SpannableString spannableStringAll = new SpannableString(allText);

        // Each span refers to the other spannable, which only has to exist here because it is read
        // at click time. The collapse link covers just the appended "...收起".
        spannableStringAll.setSpan(new CollapseSpan(context, textView, spannableString, clickListener),
                textStr.length(), allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ExpandSpan(context, textView, spannableStringAll, clickListener),
                tempLength,
                wholeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }


}
