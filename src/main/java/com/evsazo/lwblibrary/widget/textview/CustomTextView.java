/*
 * Renders tag words as image "chips" in front of plain text. Each setter builds one string from
 * the tag words followed by the content, and snapshots a styled tag view to a bitmap. It then lays
 * an image span over each tag's characters, so the picture shows in their place. The single-tag
 * setters put one AlignedImageSpan over the leading tag. The list setters put one ImageSpan per
 * tag, at offsets summed from the earlier tags. Inflation uses the context stored by every
 * constructor, and each call overwrites tagBuffer and, when it inflates, tagView.
 */
package com.evsazo.lwblibrary.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evsazo.lwblibrary.ResourceIds;

import java.util.List;

import qmyx.counter.AlignedImageSpan;

public class CustomTextView extends AppCompatTextView {

    /**
     * Holds the tag text view from the latest inflation. Each inflating setter reassigns it before
     * reading it, so nothing carries between calls.
     */
    private TextView tagView;
    private Context context;
    /**
     * Rebuilt at the start of every setter: tags first, then the content. The spannable wraps this
     * text, so span offsets count from its start.
     */
    private StringBuffer tagBuffer;

    public CustomTextView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取 View 的  Bitmap 对象
     * @param view
     * @return
     */
    private static Bitmap captureViewBitmap(View view){
        // Both specs are UNSPECIFIED with size 0, so the view measures to its natural wrapped
        // size. Laying it out at the origin then gives it that width and height, which the drawing
        // cache needs to produce a bitmap of matching size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void applyCompoundDrawables(Context context, AttributeSet attrs) {
        // Only the two attribute constructors call this; a null attribute set leaves the compound
        // drawables as they are. An unset attribute yields null for that side.
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, which differs
        // from the read order. The TypedArray is recycled once the drawables are read.
        if (attrs != null) {
            TypedArray typedArray_ = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomTextView);
            Drawable drawableLeft_ = typedArray_.getDrawable(ResourceIds.Styleable.CustomTextView_drawableLeft);
            Drawable drawableRight_ = typedArray_.getDrawable(ResourceIds.Styleable.CustomTextView_drawableRight);
            Drawable drawableBottom_ = typedArray_.getDrawable(ResourceIds.Styleable.CustomTextView_drawableBottom);
            Drawable drawableTop_ = typedArray_.getDrawable(ResourceIds.Styleable.CustomTextView_drawableTop);
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft_, drawableTop_, drawableRight_, drawableBottom_);
            typedArray_.recycle();
        }
    }

    /**
     * 设置带有 tag、背景色得标签
     * @param tagContent 标签内容
     * @param tag 标签文字
     * @param tagView 标签背景视图
     * @param childView 子项视图 即为初始 View（用于占位）
     */
    public void setTagWithViews(String tagContent,String tag, View tagView,View childView) {
        // The passed tagView is snapshotted as is, so it must already have the wanted look;
        // captureViewBitmap re-measures and lays it out at its natural size. The tag occupies
        // offsets 0 to tag.length() and is drawn as the bitmap, with tagContent following as plain
        // text. For example, tag "VIP" and content "Gold" give "VIPGold", with the image over
        // "VIP".
        tagBuffer = new StringBuffer();
        tagBuffer.append(tag);
        tagBuffer.append(tagContent);
        SpannableString tagSpan = new SpannableString(tagBuffer);
        Bitmap bitmap= captureViewBitmap(tagView);
        Drawable drawable_ = new BitmapDrawable(bitmap);
        drawable_.setBounds(0, 0,childView.getWidth(),childView.getHeight()-40);
        tagSpan.setSpan(new AlignedImageSpan(context, bitmap), 0,tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(tagSpan);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置标签集合
     * @param subTex 子项内容
     * @param tags 传入的 tag 字符串集合
     * @param tagBgColor 设置背景色
     * @param tagTextColor 设置文字色
     */
    public void setTagsWithColors(String subTex, List<String> tags,int tagBgColor,int tagTextColor) {
        // Tags are appended first, so tag i starts at the sum of the earlier tags' lengths and
        // runs for its own length.
        tagBuffer = new StringBuffer();
        for (String tag : tags) {
            tagBuffer.append(tag);
        }
        tagBuffer.append(subTex);
        SpannableString spannableString = new SpannableString(tagBuffer);
        //遍历集合
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            // A fresh layout is inflated per tag, so each bitmap shows only that tag. The null
            // parent gives a detached view that captureViewBitmap sizes by itself.
            View tagRootView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tagColorItem, null);
            tagView = tagRootView.findViewById(ResourceIds.ViewIds.tagText);
            //设置Tag样式，背景色
            tagView.setTextColor(tagTextColor);
            // The background color is applied as a tint over the layout's own background, so the
            // chip keeps that background's shape.
            tagView.setBackgroundTintList(ColorStateList.valueOf(tagBgColor));
            tagView.setText(tag);
            Bitmap bitmap = captureViewBitmap(tagRootView);
            Drawable drawable_ = new BitmapDrawable(bitmap);
            drawable_.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
            // ALIGN_BOTTOM lines up the image's bottom with the bottom of the text line.
            ImageSpan imageSpan = new ImageSpan(drawable_, DynamicDrawableSpan.ALIGN_BOTTOM);
            // Example: tags "New" and "Hot" with text "Phone" give "NewHotPhone". For i = 1 this
            // loop sums 3, so the span covers offsets 3 to 6.
            int startIndex = 0;
            for (int j = 0; j < i; j++) {
                startIndex += (tags.get(j).length());
            }
            //设置图片的起始位和结束位
            spannableString.setSpan(imageSpan,  startIndex , startIndex + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With an empty tag list, no span is set and only the content text is shown.
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置带有 tag、背景图片得标签
     * @param tagContent 标签内容
     * @param tag 标签文字
     * @param bgResourceId 标签背景资源
     * @param textColor 标签文字颜色
     */
    public void setTagWithDrawable(String tagContent,String tag, int bgResourceId,int textColor) {
        tagBuffer = new StringBuffer();
        tagBuffer.append(tag);
        tagBuffer.append(tagContent);
        SpannableString tagSpan = new SpannableString(tagBuffer);
        View tagRoundView= LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tagRoundItem, null);
        tagView = tagRoundView.findViewById(ResourceIds.ViewIds.tagText);
        tagView.setText(tag);
        // -1 means "keep the layout's value" for both int parameters. Opaque white, which is -1 as
        // an ARGB int, therefore cannot be chosen as the text color here.
        if (textColor != -1){
            tagView.setTextColor(textColor);
        }
        if (bgResourceId != -1){
            tagView.setBackgroundResource(bgResourceId);
        }else {
            // With no background resource, the layout's own background is kept and tinted with a
            // fixed color.
            tagView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F61025")));
        }
        Bitmap bitmap= captureViewBitmap(tagRoundView);
        Drawable drawable_ = new BitmapDrawable(bitmap);
        drawable_.setBounds(0, 0,tagView.getWidth(),tagView.getHeight()-40);
        tagSpan.setSpan(new AlignedImageSpan(context, bitmap), 0,tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(tagSpan);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置带有 tag、渐变背景得标签
     * @param tagContent 标签内容
     * @param tag 标签文字
     * @param gradientDrawable 渐变得标签背景
     * @param textColor 标签文字体
     */
    public void setTagWithGradient(String tagContent, String tag, GradientDrawable gradientDrawable, int textColor) {
        tagBuffer = new StringBuffer();
        tagBuffer.append(tag);
        tagBuffer.append(tagContent);
        SpannableString tagSpan = new SpannableString(tagBuffer);
        View tagRoundView= LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tagRoundItem, null);
        tagView = tagRoundView.findViewById(ResourceIds.ViewIds.tagText);
        tagView.setText(tag);
        if (textColor != -1){
            tagView.setTextColor(textColor);
        }
        // A null drawable keeps the layout's background, just as a textColor of -1 keeps the
        // layout's text color.
        if (gradientDrawable != null){
            tagView.setBackground(gradientDrawable);
        }
        Bitmap bitmap= captureViewBitmap(tagRoundView);
        Drawable drawable_ = new BitmapDrawable(bitmap);
        drawable_.setBounds(0, 0,tagView.getWidth(),tagView.getHeight()-40);
        tagSpan.setSpan(new AlignedImageSpan(context, bitmap), 0,tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(tagSpan);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    /**
     * 设置多个标签
     * @param subContent 子项内容
     * @param tags tags标签组
     */
    public void setTagsWithText(String subContent, List<String> tags) {
        // Same string and offset scheme as setTagsWithColors. The tag layout keeps its own colors,
        // and sumTagLengths supplies the start offset.
        tagBuffer = new StringBuffer();
        for (String tag : tags) {
            tagBuffer.append(tag);
        }
        tagBuffer.append(subContent);
        SpannableString spannableString = new SpannableString(tagBuffer);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            View tagRoundView= LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tagRoundItem, null);
            tagView = tagRoundView.findViewById(ResourceIds.ViewIds.tagText);
            tagView.setText(tag);
            Bitmap bitmap = captureViewBitmap(tagRoundView);
            Drawable drawable_ = new BitmapDrawable(bitmap);
            drawable_.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
            ImageSpan imageSpan = new ImageSpan(drawable_, DynamicDrawableSpan.ALIGN_BOTTOM);
            int startIndex = sumTagLengths(tags, i);
            spannableString.setSpan(imageSpan,  startIndex , startIndex + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置首个标签高亮显示
     * @param subContent 子项内容
     * @param tags tags标签组
     */
    public void setTagsHighlightFirst(String subContent, List<String> tags) {
        tagBuffer = new StringBuffer();
        for (String tag : tags) {
            tagBuffer.append(tag);
        }
        tagBuffer.append(subContent);
        SpannableString spannableString = new SpannableString(tagBuffer);
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            View tagRoundView= LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tagRoundItem, null);
            tagView = tagRoundView.findViewById(ResourceIds.ViewIds.tagText);
            // Only the tag at index 0 gets a black tint over the layout background; later tags
            // keep the layout's styling.
            if (i == 0){
                tagView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
            }
            tagView.setText(tag);
            Bitmap bitmap = captureViewBitmap(tagRoundView);
            Drawable drawable_ = new BitmapDrawable(bitmap);
            drawable_.setBounds(0, 0, tagView.getWidth(), tagView.getHeight());
            ImageSpan imageSpan = new ImageSpan(drawable_, DynamicDrawableSpan.ALIGN_BOTTOM);
            int startIndex = sumTagLengths(tags, i);
            spannableString.setSpan(imageSpan,  startIndex , startIndex + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyCompoundDrawables(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyCompoundDrawables(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * Returns the combined length of the tags before currentIndex, which is where that tag starts
     * in the built string. For example, ["ab", "cde", "f"] with index 2 gives 5, and index 0
     * always gives 0.
     */
    private int sumTagLengths(List<String> tags, int currentIndex) {
        int sum = 0;
        for (int j = 0; j < currentIndex; j++) {
            sum += tags.get(j).length();
        }
        return sum;
    }

    /**
     * Black chips; setTagsWithBgColor supplies -1 as the text color.
     */
    public void setTags(String content, List<String> tags) {
        setTagsWithBgColor(content, tags, Color.BLACK);
    }

    public void setTagsWithBgColor(String subText, List<String> list,int bgColor) {
        // -1 goes straight to setTextColor in setTagsWithColors, where as an ARGB int it is opaque
        // white.
        setTagsWithColors(subText,list,bgColor,-1);
    }
}
