/*
 * Shows a row of single-character EditText boxes for entering a short code, built from XML
 * attributes. The constructor reads the attributes into fields, then createInputViews builds
 * inputCount boxes that share one text watcher, one key listener and one focus listener. A
 * character typed into any box moves focus to the leftmost empty box, and once every box holds a
 * character their contents are joined in order and passed to the completion listener. Delete moves
 * focus back to the last filled box, and focus changes switch each box between two drawables.
 * onMeasure and onLayout size the row and place the boxes in it.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsazo.lwblibrary.ResourceIds;

/**
 * 输入验证码控件
 * <p>
 * 输入的个数，框之间的间隔，框的宽度、高度，背景
 */
public class VerificationInput extends LinearLayout {
    private static final String TAG = "CumtosVerificationInput";
    //------------------------------布局参数--------------------------------
    // 子输入框中文字颜色
    private String textColor;
    // 输入框个数
    private int inputCount = 4;
    // 输入框单元框宽度
    private int itemWidth = 120;
    // 输入框单元框高度
    private int itemHeight = 120;
    // 输入框在水平方向的Margin
    private int horizontalMargin = 0;
    // 输入框在垂直方向的Margin
    private int verticalMargin = 0;
    // 子输入框之间的间隔
    private int itemSpacing = 0;

    //------------------------------输入框类型---------------------------------
    private static final String NUMBER_TYPE = "number";
    private static final String TEXT_TYPE = "text";
    private static final String PASSWORD_TYPE = "password";
    private static final String PHONE_TYPE = "phone";
    // 输入框类型，目前支持四种类型：number(数字)、text(字符)、password(密码)、phone(电话)
    private String inputType = PASSWORD_TYPE;

    //------------------------------背景图---------------------------------
    // 输入框获取到焦点时的背景色
    private Drawable focusedBackground = null;
    // 输入框没获取到焦点时的背景色
    private Drawable unfocusedBackground = null;
    //------------------------------------------------------------------------

    public VerificationInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 解析XML中设置的自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.VerificationInput);
        // Dimensions come back from getDimension in pixels and are truncated to int; itemWidth and
        // itemHeight fall back to their 120 px field values.
        inputCount = ta.getInt(ResourceIds.Styleable.inputCount, 4);
        horizontalMargin = (int) ta.getDimension(ResourceIds.Styleable.horizontalMargin, 0);
        verticalMargin = (int) ta.getDimension(ResourceIds.Styleable.verticalMargin, 0);
        itemSpacing = (int) ta.getDimension(ResourceIds.Styleable.itemSpacing, 0);
        focusedBackground = ta.getDrawable(ResourceIds.Styleable.focusedBackground);
        unfocusedBackground = ta.getDrawable(ResourceIds.Styleable.unfocusedBackground);
        // If the attribute is absent, getString returns null, none of the four type branches in
        // createInputViews matches, and each box keeps EditText's default input type.
        inputType = ta.getString(ResourceIds.Styleable.inputType);
        textColor = ta.getString(ResourceIds.Styleable.textColor);
        itemWidth = (int) ta.getDimension(ResourceIds.Styleable.itemWidth, itemWidth);
        itemHeight = (int) ta.getDimension(ResourceIds.Styleable.itemHeight, itemHeight);

        // Must run after every attribute above is read, because each box is configured from these
        // fields.
        createInputViews();
        // 设置整个内容在控件中的位置
        this.setGravity(Gravity.CENTER);
        ta.recycle();
    }

    /**
     * 获取到焦点时修改背景
     */
    OnFocusChangeListener focusChangeListener = (v, hasFocus) -> handleFocusChange(v, hasFocus);

    /**
     * Switches the box's drawable only while it shows the unfocused drawable or is empty, so a
     * filled box that lost focus while showing the focused drawable keeps it; the check is by
     * reference against the shared drawable instance.
     */
    private void handleFocusChange(View v, boolean hasFocus) {
        if (v.getBackground() == unfocusedBackground
                || ((EditText) v).getText().toString().equals("")) {
            setItemBackground(((EditText) v), hasFocus);
        }
    }

    /**
     * 准备提交
     * 检测一下数据，如果是完整的，就回复给上游去
     */
    private void checkAndCommit() {
        // Stops at the first empty box and commits nothing then; with boxes "1","2","","4" the
        // loop breaks at index 2 and the listener is not called, while "1","2","3","4" delivers
        // "1234".
        StringBuilder stringBuilder = new StringBuilder();
        boolean checked = true;
        for (int i = 0; i < inputCount; i++) {
            String cache = ((EditText) (getChildAt(i))).getText().toString();
            if (cache.length() == 0) {
                checked = false;
                break;
            }
            stringBuilder.append(((EditText) getChildAt(i)).getText().toString());
        }
        Log.d(TAG, "checkAndCommit:" + stringBuilder.toString());
        // Runs after every non-empty text change, so editing any box while all are full reports
        // the code again.
        if (checked && completeListener != null) {
            completeListener.onComplete(stringBuilder.toString());
        }
    }

    /***
     * 把焦点移动到最后一个已填内容的单元格
     */
    private void focusLastFilled() {
        // Scans from the right for a box holding its one allowed character and puts the cursor
        // after it; if every box is empty, focus does not move.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText child = (EditText) getChildAt(i);
            if (child.getText().length() == 1) {
                child.requestFocus();
                child.setSelection(1);
                return;
            }
        }
    }

    /***
     * 获取焦点,适用于输入的时候自动向后移，若出现俩两个已输入模块中间间隔有空的，
     * 则输入会自动填到下一个空位中
     */
    private void focusFirstEmpty() {
        // Focuses the leftmost empty box, which fills gaps left between entered characters; when
        // all boxes are full, focus stays where it is.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            EditText child = (EditText) getChildAt(i);
            if (child.getText().length() < 1) {
                child.requestFocus();
                return;
            }
        }
    }

    /**
     * 动态生成输入框
     */
    private void createInputViews() {

        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a box, including through clear(), gives length 0 and so neither moves
                // focus nor commits.
                if (s.length() != 0) {
                    focusFirstEmpty();
                    checkAndCommit();
                }
            }
        };

        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {

                // No key action is checked, so focusLastFilled runs for both the down and the up
                // event of a delete.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    focusLastFilled();

                }
                // Returning false leaves the event unconsumed, so the box's own delete handling
                // still runs.
                return false;
            }
        };

        for (int i = 0; i < inputCount; i++) {
            EditText editText = new EditText(getContext());
            // The third argument is the LinearLayout weight.
            LayoutParams params = new LayoutParams(itemWidth, itemHeight, 17);
            // 设置布局之间的间隔，默认0
            params.topMargin = verticalMargin;
            params.bottomMargin = verticalMargin;
            params.rightMargin = horizontalMargin;
            params.leftMargin = horizontalMargin;

            editText.setOnKeyListener(keyListener);
            editText.setOnFocusChangeListener(focusChangeListener);

            // 第一个默认显示有焦点时的背景
            if (i == 0) {
                // The first box starts with the focused drawable even before any box actually has
                // focus.
                setItemBackground(editText, true);
            } else {
                setItemBackground(editText, false);
            }

            // 不作为滚动容器
            editText.setScrollContainer(false);
            // 默认不显示光标
            editText.setCursorVisible(false);
            // 默认字体为红色
            if (TextUtils.isEmpty(textColor)) {
                // Stored back into the field, so every later box and any later call reuse this
                // value.
                textColor = "#DD1A21";
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            editText.setTextColor(Color.parseColor(textColor));
            editText.setLayoutParams(params);
            // 输入框文字居中
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(ResourceIds.DimenIds.textSize));
            // Holds each box to one character, which focusLastFilled relies on when it checks for
            // length 1 and calls setSelection(1).
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // 设置内距
            editText.setPadding(getResources().getDimensionPixelSize(ResourceIds.DimenIds.padding),
                    getResources().getDimensionPixelSize(ResourceIds.DimenIds.padding),
                    getResources().getDimensionPixelSize(ResourceIds.DimenIds.padding),
                    getResources().getDimensionPixelSize(ResourceIds.DimenIds.padding));
            if (NUMBER_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (PASSWORD_TYPE.equals(inputType)) {
                // Password mode only masks the text; it sets no input type.
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (TEXT_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (PHONE_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            // Boxes get ids 0 to inputCount-1 in their order.
            editText.setId(i);
            // 输入框宽度为一个字符
            editText.setEms(1);
            editText.addTextChangedListener(mTextWatcher);
            addView(editText);

        }
    }

    /**
     * 设置box的背景，有焦点和无焦点的状态
     *
     * @param item     每一个单独的输入框
     * @param hasFocus true代表有焦点
     */
    private void setItemBackground(EditText item, boolean hasFocus) {
        // When the drawable for the requested state is null, the box keeps whatever background it
        // had.
        if (unfocusedBackground != null && !hasFocus) {
            item.setBackground(unfocusedBackground);
        } else if (focusedBackground != null && hasFocus) {
            item.setBackground(focusedBackground);
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Setting empty text fires the watcher with length 0, so no refocus or commit happens
        // during the loop; the final requestFocus lets the focus listener give box 0 the focused
        // drawable, since it is now empty.
        for (int i = inputCount - 1; i >= 0; i--) {
            EditText item = (EditText) getChildAt(i);
            item.setText("");
            item.setBackground(unfocusedBackground);
        }
        // Requires at least one box; with inputCount 0 there is no child at index 0.
        getChildAt(0).requestFocus();
    }

    /**
     * Receives the joined characters of all boxes, in box order.
     */
    public interface OnCompleteListener {
        void onComplete(String content);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        Log.d(getClass().getName(), "onLayout");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int visibility = View.VISIBLE;
            // Every box is forced visible on each layout pass.
            child.setVisibility(visibility);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int space = (i == count - 1) ? itemSpacing : itemSpacing;
            // Boxes are placed from x = 0 at a step of width plus itemSpacing; with width 120 and
            // itemSpacing 20 the left edges are 0, 140, 280 and 420, all with their top at
            // verticalMargin.
            int childLeft = (width + space) * i;
            child.layout(childLeft, verticalMargin, childLeft + width, verticalMargin
                    + height);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(getClass().getName(), "onMeasure");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each box is measured with the parent's own specs, since the sizes below are taken
            // from the first box's result.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        if (count > 0) {
            View child = getChildAt(0);
            int childHeight = child.getMeasuredHeight();
            Log.d("1111", "==cHeight:" + childHeight);
            int childWidth = child.getMeasuredWidth();
            // Height is one box plus verticalMargin above and below; for 120 and 10 that is 140.
            int height = childHeight + verticalMargin * 2;
            // Every box is sized from the first child. With width 120, horizontalMargin 10 and 4
            // boxes, the width is (120+10)*4+10 = 530, or wider when the itemSpacing used in
            // onLayout needs more room. resolveSize then fits it to the parent's spec.
            int width = (childWidth + horizontalMargin) * inputCount + horizontalMargin;
            width = Math.max(width, (childWidth + itemSpacing) * (count - 1) + childWidth);
            // With no children, the size set by super.onMeasure stands.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                    resolveSize(height, heightMeasureSpec));
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the state to each box in turn; the flag is not stored on the layout itself.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets child attributes in XML be parsed into LinearLayout.LayoutParams.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    //------------------------------完成监听--------------------------------------
    private OnCompleteListener completeListener;

    /**
     * Only one listener is held and each call replaces it; passing null stops the completion
     * callback.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }
}
