package com.evsazo.lwblibrary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.Closeable;

/**
 * Frees bitmaps and closes streams, null-safe and quietly.
 */
public class Recycler {

    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /** A drawable counts as recycled when it is missing or its bitmap is. */
    public static boolean isRecycled(Drawable drawable) {
        if (drawable == null) {
            return true;
        }
        return drawable instanceof BitmapDrawable && isRecycled(((BitmapDrawable) drawable).getBitmap());
    }

    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
                // already closed or broken: nothing left to free
            }
        }
    }
}
