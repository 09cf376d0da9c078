package com.evsazo.lwblibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import qmyx.callback.DownloadCallback;

/**
 * Loading images into views (through Glide, or the view's own loader for CustomImageView) and
 * small bitmap operations.
 */
public class BitmapUtil {

    /** The options an animated GIF loads with (CenterImageDialog's picture): Glide's own. */
    public static final RequestOptions gifOptions = new RequestOptions();

    /** Told the bitmap loaded from an address. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public static void displayImage(Object source, ImageView view, Context context) {
        displayImage(source, view, -1, context);
    }

    /** placeholder: a drawable shown while loading and on failure, -1 for none. */
    public static void displayImage(Object source, ImageView view, int placeholder, Context context) {
        if (view == null) {
            return;
        }
        if (view instanceof CustomImageView) {
            if (placeholder != -1) {
                ((CustomImageView) view).setPlaceholderImage(placeholder).setFailureImage(placeholder);
            }
            ((CustomImageView) view).setImage(source);
            return;
        }
        if (isGone(view.getContext())) {
            return;
        }
        if (placeholder != -1) {
            Glide.with(view).load(source).placeholder(placeholder).error(placeholder).into(view);
        } else {
            Glide.with(view).load(source).into(view);
        }
    }

    public static void displayImageDrawable(Object source, ImageView view, Context context) {
        displayImage(source, view, context);
    }

    /** Loads a still picture or an animated GIF. */
    public static void displayImageGifSTL(Object source, ImageView view, Context context) {
        displayImage(source, view, context);
    }

    public static void displayImageGifSTL(Object source, ImageView view, int placeholder, Context context) {
        displayImage(source, view, placeholder == 0 ? -1 : placeholder, context);
    }

    /** The picture cropped to fill the view. */
    public static void displayCropImage(Object source, ImageView view, Context context) {
        if (view == null || isGone(view.getContext())) {
            return;
        }
        Glide.with(view).load(source).centerCrop().into(view);
    }

    /** The picture with rounded corners (6dp). */
    public static void displayCorImage(Object source, ImageView view, Context context) {
        displayCorImage(source, 6, view, context);
    }

    /** The picture with rounded corners of the given dp. */
    public static void displayCorImage(Object source, int radiusDp, ImageView view, Context context) {
        if (view == null || isGone(view.getContext())) {
            return;
        }
        int radius = ScreenUtil.dp2px(view.getContext(), radiusDp);
        Glide.with(view).load(source).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
    }

    /** Loads the address as a bitmap and hands it to the callback on the main thread. */
    public static void creatUrlBitmap(String url, BitmapCallback callback) {
        Context context = com.evsazo.lwblibrary.app.BaseApplication.getInstance();
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * A bitmap from a file path or an address, loaded on the calling thread (not the main
     * thread for an address); null when it can't be had.
     */
    public static Bitmap getBitmap(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty()) {
            return null;
        }
        File file = new File(pathOrUrl);
        if (file.isFile()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        try {
            return Glide.with(com.evsazo.lwblibrary.app.BaseApplication.getInstance()).asBitmap().load(pathOrUrl).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture of a file, cut to the largest centred square; null when unreadable. */
    public static Bitmap getClipBitmap(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** The bitmap scaled down until its JPEG is at most maxSizeKb. */
    public static Bitmap imagePress(Bitmap bitmap, double maxSizeKb) {
        Bitmap current = bitmap;
        while (jpegSize(current) / 1024.0 > maxSizeKb && current.getWidth() > 1 && current.getHeight() > 1) {
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() * 3 / 4), Math.max(1, current.getHeight() * 3 / 4), true);
        }
        return current;
    }

    /**
     * Writes the picture of a file, shrunk to at most maxSizeKb as JPEG, to the cache and hands
     * the new file to the callback.
     */
    public static void resizeImage(Activity activity, String path, int maxSizeKb, DownloadCallback callback) {
        callback.onStart();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                callback.onError(new IllegalArgumentException("not a picture: " + path));
                return;
            }
            File out = new File(activity.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
            save(imagePress(bitmap, maxSizeKb), Bitmap.CompressFormat.JPEG, out.getAbsolutePath());
            callback.onSuccess(out);
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /** Writes the bitmap to the path, making its folder (the crop page names a cache subfolder); true when it was written. */
    public static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (Recycler.isRecycled(bitmap)) {
            return false;
        }
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** The bitmap cut to a circle (the largest centred one). */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** An avatar for a bullet comment: the picture as a circle. */
    public static Bitmap transform(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
