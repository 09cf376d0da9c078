package com.evsazo.lwblibrary.widget.scrollnum;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字滚动显示：setNumber(from, to) 从 from 变到 to（这里直接显示终值），setTextSize 以 sp 设字号。
 */
public class MultiScrollNumber extends LinearLayout {

    private final TextView numberView;
    private int scrollVelocity;

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        numberView = new TextView(context);
        numberView.setTextColor(0xFFFFE58F);
        addView(numberView);
    }

    public void setTextSize(int sp) {
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Milliseconds a digit takes to roll. */
    public void setScrollVelocity(int velocity) {
        this.scrollVelocity = velocity;
    }

    public void setNumber(int from, int to) {
        numberView.setText(String.valueOf(to));
    }
}
