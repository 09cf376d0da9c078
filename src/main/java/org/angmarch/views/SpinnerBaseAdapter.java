/*
 * Renders spinner rows as TextViews for subclasses that supply the items and the hidden-position
 * mapping. getView inflates a row layout only when no view is recycled and caches its TextView in
 * a ViewHolder tag. On every bind it sets the text from textConverter applied to getItem, then the
 * text color and the alignment. hiddenPosition is shared state that subclasses read in getItem to
 * skip one entry; it starts at 0 until setHiddenPosition changes it.
 */
package org.angmarch.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import qmyx.text.TextConverter;

public abstract class SpinnerBaseAdapter<T> extends BaseAdapter {
    private final TextConverter textConverter;
    private final Alignment gravity;
    private int textColor;
    private int backgroundResId;
    /**
     * Package-private so subclasses in this package can offset positions by it directly.
     */
    int hiddenPosition;

    SpinnerBaseAdapter(Context context, int textColor,
                              int backgroundSelector, TextConverter textConverter, Alignment gravity) {
        this.textConverter = textConverter;
        this.backgroundResId = backgroundSelector;
        this.textColor = textColor;
        this.gravity = gravity;
    }

    private void applyGravity(TextView tv) {
        switch (gravity) {
            case CENTER:
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case START:
                tv.setGravity(Gravity.START);
                break;
            case END:
                tv.setGravity(Gravity.END);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the visible positions themselves, so the same id points to a different item once
        // hiddenPosition changes.
        return position;
    }

    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView textView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_list_item, null);
            textView = convertView.findViewById(R.id.text_view_spinner);
            // The background is set only at inflation; recycled views keep the one they were
            // created with.
            textView.setBackground(ContextCompat.getDrawable(context, backgroundResId));
            convertView.setTag(new ViewHolder(textView));
        } else {
            // Recycled views carry the ViewHolder tag set in the branch above, which avoids a
            // findViewById on each bind.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            textView = viewHolder.textView;
        }
        textView.setText(textConverter.convert(getItem(position)));
        textView.setTextColor(textColor);
        applyGravity(textView);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;

        ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

    public abstract T getRawItem(int position);

    public abstract int getCount();

    public abstract T getItem(int position);

    public int getHiddenPosition() {
        return hiddenPosition;
    }

    void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
    }
}
