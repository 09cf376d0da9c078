/*
 * Builds a row of single-character numeric input boxes, each drawn over its own underline, for
 * entering a code. The constructor reads XML attributes into the fields and then calls
 * setupInputs, which creates one input box and one underline per position and attaches a shared
 * text watcher, focus listener and key listener to every box. Those listeners share currentIndex:
 * typing moves focus forward, delete moves it back and clears a box, and each focus change
 * repaints the underlines. Once all boxes hold a character, the completion listener receives the
 * joined text from getContent.
 */
package com.evsazo.lwblibrary.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evsazo.lwblibrary.ResourceIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VerifyEditText extends LinearLayout {

    //默认位数
    private final int DEFAULT_INPUT_COUNT = 4;
    //默认下划线高度(dp)
    private final int DEFAULT_LINE_HEIGHT = 1;
    //默认输入框间隔(dp)
    private final int DEFAULT_INPUT_SPACE = 15;
    //默认输入框距离下划线距离(dp)
    private final int DEFAULT_LINE_SPACE = 8;
    //默认字体大小
    private final int DEFAULT_TEXT_SIZE = 20;

    //最大位数
    private int inputCount = 4;
    //输入框集合
    private List<HelperEditText> inputViews;
    //输入框下划线
    private List<View> lineViews;
    //输入框下划线高度
    private int lineHeight;
    //输入框间隔
    private int inputSpace;
    //输入框距离下划线距离
    private int lineSpace;
    //焦点时下划线颜色
    @ColorInt
    private int lineFocusColor = ContextCompat.getColor(getContext(), android.R.color.holo_blue_light);
    //默认下划线颜色
    @ColorInt
    private int lineDefaultColor = ContextCompat.getColor(getContext(), ResourceIds.ColorIds.lineDefault);
    //焦点位置
    private int currentIndex = 0;
    //为true时所有下划线都高亮，焦点变化时不再改变下划线颜色
    private boolean allLineLight = false;
    //输入框字体大小
    private float textSize = 20;
    //输入完成事件
    private InputCompleteListener inputCompleteListener;
    //光标Drawable资源
    @DrawableRes
    private int cursorDrawable = ResourceIds.DrawableIds.cursorDrawable;

    /**
     * Assigned first in the constructor because dp2px reads it while the attribute defaults are
     * computed.
     */
    private Context mContext;

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 15 dp gives 41.25 +
     * 0.5 = 41.75, truncated to 41.
     */
    public int dp2px(int i) {
        return (int) ((i * (this.mContext.getResources().getDisplayMetrics().density)) + 0.5f);
    }

    public boolean isAllLineLight() {
        return allLineLight;
    }

    public int getInputCount() {
        return inputCount;
    }

    public int getInputSpace() {
        return inputSpace;
    }

    public int getLineDefaultColor() {
        return lineDefaultColor;
    }

    public int getLineFocusColor() {
        return lineFocusColor;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getmCursorDrawable() {
        return cursorDrawable;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public void setInputCount(int inputCount) {
        this.inputCount = inputCount;
    }

    public void setInputSpace(int inputSpace) {
        this.inputSpace = inputSpace;
    }

    public void setLineDefaultColor(int lineDefaultColor) {
        this.lineDefaultColor = lineDefaultColor;
    }

    public void setLineFocusColor(int lineFocusColor) {
        this.lineFocusColor = lineFocusColor;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setmCursorDrawable(int mCursorDrawable) {
        this.cursorDrawable = mCursorDrawable;
    }

    public interface InputCompleteListener {
        /**
         * 输入完成事件
         */
        void onInputComplete(VerifyEditText verifyEditText, String content);
    }

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as lineFocusColor run after super(), so getContext() is usable
     * there; the attribute values read below then overwrite them.
     */
    public VerifyEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // With null attrs every read below returns its fallback, so the no-argument constructors
        // get 4 boxes, 1 dp lines, 15 dp gaps and 8 dp line spacing.
        TypedArray obtainStyledAttributes = mContext.obtainStyledAttributes(attrs, ResourceIds.Styleable.VerifyEditText);
        if (obtainStyledAttributes != null) {
            inputCount = obtainStyledAttributes.getInteger(ResourceIds.Styleable.VerifyEditText_inputCount, 4);
            lineHeight = (int) obtainStyledAttributes.getDimension(ResourceIds.Styleable.VerifyEditText_lineHeight, dp2px(1));
            inputSpace = (int) obtainStyledAttributes.getDimension(ResourceIds.Styleable.VerifyEditText_inputSpace, dp2px(15));
            lineSpace = (int) obtainStyledAttributes.getDimension(ResourceIds.Styleable.VerifyEditText_lineSpace, dp2px(8));
            // getDimension returns pixels, so dividing by scaledDensity turns the value back into
            // sp for TextView.setTextSize: 20sp at scaledDensity 3 is read as 60 px and stored as
            // 20.
            textSize = obtainStyledAttributes.getDimension(ResourceIds.Styleable.VerifyEditText_textSize, 20 * mContext.getResources().getDisplayMetrics().scaledDensity) / mContext.getResources().getDisplayMetrics().scaledDensity;
            lineFocusColor = obtainStyledAttributes.getColor(ResourceIds.Styleable.VerifyEditText_lineFocusColor, ContextCompat.getColor(getContext(), android.R.color.holo_blue_light));
            lineDefaultColor = obtainStyledAttributes.getColor(ResourceIds.Styleable.VerifyEditText_lineDefaultColor, ContextCompat.getColor(getContext(), ResourceIds.ColorIds.lineDefault));
            cursorDrawable = obtainStyledAttributes.getResourceId(ResourceIds.Styleable.VerifyEditText_cursorDrawable, ResourceIds.DrawableIds.cursorDrawable);
            obtainStyledAttributes.recycle();
        }
        // Views are built once here from the field values as they stand at this point.
        setupInputs();
    }


    /**
     * 初始化输入框相关
     */
    private void setupInputs() {

        // A count of zero or less adds no children and leaves inputViews null, which isFilled and
        // getContent check for.
        if (inputCount <= 0) return;

        inputViews = new ArrayList<>();
        lineViews = new ArrayList<>();

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        for (int i = 0; i < inputCount; i++) {
            // 设置输入框和下划线的容器布局
            LinearLayout.LayoutParams layoutContainerParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            // Zero width with weight 1 splits the row equally, and only boxes after the first get
            // the left gap, so there are inputCount - 1 gaps.
            layoutContainerParams.setMargins(i == 0 ? 0 : inputSpace, 0, 0, 0);

            FrameLayout containerLayout = new FrameLayout(getContext());
            containerLayout.setLayoutParams(layoutContainerParams);

            // 设置输入框
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            HelperEditText editText = new HelperEditText(getContext());
            editText.setBackground(null);
            // Bottom padding keeps the text lineSpace pixels above the underline, which sits
            // inside the same FrameLayout.
            editText.setPadding(0, 0, 0, lineSpace);
            editText.setMaxLines(1);
            editText.setTextSize(textSize);
            // The one-character filter is what makes each box hold a single digit, so getContent
            // returns at most inputCount characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setGravity(Gravity.CENTER);

            // 通过反射设置光标样式
            try {
                // TextView keeps its cursor resource in a private field, so it is set by
                // reflection; if the field cannot be found or set, the exception is printed and
                // the box keeps its normal cursor.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, cursorDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editText.setLayoutParams(containerParams);

            containerLayout.addView(editText);

            // 设置下划线
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
            // Bottom gravity draws the line over the lower edge of the box, where the padding
            // leaves room.
            lineParams.gravity = Gravity.BOTTOM;

            View lineView = new View(getContext());
            // Starts in the resource default colour; the focus listener repaints it with
            // lineDefaultColor once focus moves.
            lineView.setBackgroundColor(ContextCompat.getColor(getContext(), ResourceIds.ColorIds.lineDefault));
            lineView.setLayoutParams(lineParams);

            containerLayout.addView(lineView);
            addView(containerLayout);
            //把输入框，下划线添加到子View集合
            inputViews.add(editText);
            lineViews.add(lineView);
        }

        //输入框变化监听,输入内容则焦点下移
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clears; only a non-empty box advances focus,
                // and the last box never does.
                if (!s.toString().isEmpty()) {
                    //且currentIndex不是最后一个输入框
                    if (currentIndex < inputViews.size() - 1) {
                        //更改currentIndex为后一个输入框，并且获取焦点
                        ++currentIndex;
                        // requestFocus also fires the focus listener, which sets currentIndex
                        // again from the box that actually holds focus.
                        inputViews.get(currentIndex).requestFocus();
                    }
                }

                //整个输入框都输入了东西，可以触发回调结束事件
                if (isFilled() && inputCompleteListener != null)
                    inputCompleteListener.onInputComplete(VerifyEditText.this, getContent());
            }
        };
        //焦点变化监听
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Called both for the box losing focus and for the one gaining it; if no box is
                // focused, currentIndex keeps its last value and that line stays highlighted.
                for (int i = 0; i < inputViews.size(); i++) {
                    if (inputViews.get(i).isFocused()) {
                        //获取到当前获取焦点的由哪一个提供
                        currentIndex = i;
                    }
                    if (!allLineLight) {
                        //下划线先全部设为默认颜色
                        lineViews.get(i).setBackgroundColor(lineDefaultColor);
                    }
                }
                // Painting the focus colour after the reset loop makes exactly one underline
                // highlighted.
                if (!allLineLight) {
                    //当前焦点的下划线变为焦点颜色
                    lineViews.get(currentIndex).setBackgroundColor(lineFocusColor);
                }
            }
        };
        //输入框键盘点击时的事件
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every delete event is consumed, so the box's own delete handling never runs and
                // this listener alone decides what is cleared.
                if (keyCode == KeyEvent.KEYCODE_DEL) { // 监听按键：如果是DELETE键，则光标移到上一个EditText框
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // If the current box has text it is cleared in place; otherwise the search
                        // below steps back to a filled box.
                        if (inputViews.get(currentIndex).getText().toString().isEmpty()) {
                            if (currentIndex > 0) {
                                // Walks back from the current box to the first non-empty one, or
                                // stops at 0. With "1", "2", "" and currentIndex 2, it stops at 1
                                // and clears "2".
                                for (int i = currentIndex; i >= 0; i--) {
                                    currentIndex = i;
                                    if (!inputViews.get(i).getText().toString().isEmpty()) {
                                        break;
                                    }
                                }
                            } else {
                                // Delete in an empty first box does nothing.
                                return true;
                            }
                        }
                        // Focus moves before the clear, so the text watcher sees an empty box and
                        // does not move focus forward again.
                        inputViews.get(currentIndex).requestFocus();
                        inputViews.get(currentIndex).getText().clear();
                    }
                    return true;
                }
                return false;
            }
        };
        // All boxes share the same three listener instances, so their state lives in currentIndex
        // and the two lists.
        for (HelperEditText item : inputViews) {
            item.addTextChangedListener(textWatcher);
            item.setOnFocusChangeListener(focusChangeListener);
            item.setOnKeyListener(keyListener);
        }
        // Focusing the first box makes typing start at index 0 and triggers the first underline
        // highlight.
        inputViews.get(0).requestFocus();
    }

    /**
     * 判断是否输入完成
     */
    public boolean isFilled() {
        // Null only when inputCount was zero or less at construction.
        if (inputViews == null) return false;

        for (EditText item : inputViews) {
            if (item.getText().toString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取输入框内容
     */
    public String getContent() {
        // Joins the boxes in layout order; an empty box adds nothing, so a partly filled row gives
        // a shorter string.
        if (inputViews == null) return "";
        StringBuilder codeStr = new StringBuilder();
        for (HelperEditText editText : inputViews) {
            codeStr.append(editText.getText().toString());
        }
        return codeStr.toString();
    }

    /**
     * 设置输入框是否全部高亮
     *
     * @param allLineLight true/false
     */
    public void setAllLineLight(boolean allLineLight) {
        // Once true, the focus listener stops recolouring, so all underlines stay in the focus
        // colour.
        this.allLineLight = allLineLight;
        // 改变所有下划线的颜色
        if (allLineLight) {
            for (View item : lineViews) {
                item.setBackgroundColor(lineFocusColor);
            }
        }
    }
}
