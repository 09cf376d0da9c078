package com.evsazo.lwblibrary.utils.imagegetter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows HTML text with its &lt;img&gt; pictures in a TextView: each picture is loaded in the
 * background and drawn at the given height, or at its size times the scale, or replaced by the
 * error drawable when it can't be loaded.
 */
public class EasyImageGetter {

    private final Context context;
    private float scale;
    private int height;
    private int errorRes;

    private EasyImageGetter(Context context) {
        this.context = context;
    }

    public static EasyImageGetter create(Context context) {
        return new EasyImageGetter(context);
    }

    /** Picture size as a multiple of its own size; 0 or less keeps the size. */
    public EasyImageGetter setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public EasyImageGetter setScale(int scale) {
        return setScale((float) scale);
    }

    /** Picture height in px (the width follows); wins over the scale. */
    public EasyImageGetter setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyImageGetter setError(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public void loadHtml(String html, final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, source -> {
            final LevelListDrawable holder = new LevelListDrawable();
            Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    show(holder, resource, textView);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Drawable error = errorRes == 0 ? null : ContextCompat.getDrawable(context, errorRes);
                    if (error != null) {
                        show(holder, error, textView);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return holder;
        }, null));
    }

    private void show(LevelListDrawable holder, Drawable picture, TextView textView) {
        int w = Math.max(1, picture.getIntrinsicWidth());
        int h = Math.max(1, picture.getIntrinsicHeight());
        if (height > 0) {
            w = w * height / h;
            h = height;
        } else if (scale > 0) {
            w = Math.round(w * scale);
            h = Math.round(h * scale);
        }
        holder.addLevel(1, 1, picture);
        holder.setBounds(0, 0, w, h);
        picture.setBounds(0, 0, w, h);
        holder.setLevel(1);
        textView.setText(textView.getText());
    }
}
