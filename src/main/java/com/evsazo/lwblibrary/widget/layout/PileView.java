/*
 * Lays children out left to right, with each child after the first in a row pulled back by
 * itemOverlap so neighbours overlap. Rows wrap when the content width runs out and are separated
 * by lineSpacing. When single is set, all children stay on one row. onMeasure and onLayout repeat
 * the same walk, skipping GONE children: the first sums row widths and heights into a size, and
 * the second places each child at a running origin. Both cast child params to MarginLayoutParams,
 * which the generateLayoutParams overrides supply.
 */
package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.lwblibrary.ResourceIds;

public class PileView extends ViewGroup {
    protected float lineSpacing;//行间距
    protected float itemOverlap = 0;//同一行中 item之间的重叠部分（负的间距）
    /**
     * When true, both measure and layout skip the wrap test, so every visible child goes on one
     * row however wide it gets.
     */
    private boolean single;

    public PileView(Context context) {
        this(context, null, 0);
    }

    public PileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.single = false;
        readAttributes(context, attrs);
    }
    private void readAttributes(Context context, AttributeSet attrs){
        // Read once in the constructor; lineSpacing defaults to 4dp and itemOverlap to 10dp, both
        // converted to pixels.
        final TypedArray attributeArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.pileViewAttrs);
        lineSpacing = attributeArray.getDimension(ResourceIds.Styleable.pileLineSpacing, dpToPx(4));
        itemOverlap = attributeArray.getDimension(ResourceIds.Styleable.pileItemOverlap, dpToPx(10));
        single = attributeArray.getBoolean(ResourceIds.Styleable.pileSingle,false);
        attributeArray.recycle();
    }

    /**
     * Converts using the current display density; for example, 10dp at density 2.0 gives 20px.
     */
    public float dpToPx(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
    }

    public void setSingle(boolean s){
        this.single = s;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives a provisional size only; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int count = getChildCount();

        int totalWidth = 0;
        int totalHeight = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        // Counts the visible children already placed in the current row, so the first child of a
        // row gets no overlap subtracted.
        int cnt = 0;//当前行中已计入的view数量

        for(int i=0; i<count; i++){
            View child = getChildAt(i);
            if(child.getVisibility() ==GONE) {
                // A GONE last child means the last-child branch below never runs, so the open row
                // is folded into the totals here instead.
                if (i == count - 1) {
                    totalHeight += rowHeight;
                    totalWidth = Math.max(totalWidth, rowWidth);
                }
                continue;//跳过不需要显示的view
            }
            // Measures against the full parent spec with no width used, so a child is not shrunk
            // to fit the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec,0, heightMeasureSpec,0);
            final MarginLayoutParams mkp = (MarginLayoutParams)child.getLayoutParams();
            final int childWidth = mkp.leftMargin + child.getMeasuredWidth() + mkp.rightMargin;
            final int childHeight = mkp.topMargin + child.getMeasuredHeight() + mkp.bottomMargin;
            if(single){
                rowWidth = rowWidth + childWidth;
                rowWidth =(cnt>0)?(int)(rowWidth - itemOverlap):rowWidth;//同一行的view之间应用重叠距离
                rowHeight = Math.max(rowHeight,childHeight);
                if(i == count - 1) {
                    totalWidth = Math.max(rowWidth, totalWidth);
                    totalHeight = totalHeight + rowHeight;
                }
            }else{
                // Wraps when the content width is smaller than the row would become. With 300px
                // available, 100px children and 10px overlap, rows grow 100, 190, 280, and the
                // fourth child (370) starts a new row.
                if((widthSize - getPaddingLeft() - getPaddingRight())<(rowWidth + childWidth - ((cnt>0?itemOverlap:0f)))){
                    //View达到当前行的最大宽度，到下一行布局
                    totalWidth = Math.max(totalWidth,rowWidth);
                    // Closing a row adds its tallest child plus lineSpacing; the last row gets no
                    // trailing spacing.
                    totalHeight = (int)(totalHeight + (rowHeight + lineSpacing));
                    rowWidth = 0;
                    rowHeight = 0;
                    cnt = 0;
                }
                rowWidth = rowWidth + childWidth;
                rowWidth =(cnt>0)?(int)(rowWidth - itemOverlap):rowWidth;//同一行的view之间应用重叠距离
                rowHeight = Math.max(rowHeight,childHeight);
                //不足一行的部分,将剩余的高度加上来
                if(i == count - 1) {//需要在最后一个view布局中判断总宽高
                    totalWidth = Math.max(rowWidth,totalWidth);
                    totalHeight = totalHeight + rowHeight;
                }
            }
            cnt++;
        }

        // With EXACTLY the spec size wins; otherwise the content total plus padding is reported as
        // is.
        setMeasuredDimension((widthMode==MeasureSpec.EXACTLY)?widthSize:(totalWidth+getPaddingLeft()+getPaddingRight()),
                (heightMode==MeasureSpec.EXACTLY)?heightSize:(totalHeight+getPaddingTop()+getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b2) {
        // The laid-out width, with padding included, is used for the wrap test below.
        final int parentWidth = r - l;
        int rowIndex = 0;
        int originX = 0;
        int originY = 0;
        int childWidth = 0;
        int childHeight = 0;
        int rowHeight = 0;
        originX = getPaddingLeft();
        originY = getPaddingTop();
        final int count = getChildCount();
        for(int i=0; i<count; i++){
            View child = getChildAt(i);
            if(child.getVisibility() ==GONE){
                continue;//跳过不需要显示的view
            }
            final MarginLayoutParams mkp = (MarginLayoutParams)child.getLayoutParams();
            childWidth = mkp.leftMargin + child.getMeasuredWidth() + mkp.rightMargin;
            childHeight = mkp.topMargin + child.getMeasuredHeight() + mkp.bottomMargin;
            // Unless single, wraps when the child's right edge plus right padding would pass the laid-out width.
            if(!single && (originX + childWidth + getPaddingRight())>parentWidth){
                //达到同一行最大宽度，换到下一行
                originX = getPaddingLeft();
                // The next row starts below the tallest child of the finished row, plus
                // lineSpacing.
                originY = (int)(originY + (rowHeight + lineSpacing));
                rowIndex = 0;
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight,childHeight);
            // Margins are applied inside the slot, so the visible bounds exclude them while
            // originX advances by the full width including margins.
            child.layout(originX + mkp.leftMargin,
                    originY + mkp.topMargin,
                    originX + mkp.leftMargin + child.getMeasuredWidth(),
                    originY + mkp.topMargin + child.getMeasuredHeight());
            // 下一个view与当前view重叠
            originX = (int)(originX + childWidth - (rowIndex != count - 1 ? itemOverlap : 0));
            rowIndex++;
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params, so the MarginLayoutParams casts in
        // measure and layout hold.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params default to WRAP_CONTENT in both directions.
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }
}
