/*
 * Loads images into an AppCompat image view through Glide from a drawable resource id, a path or
 * URL string, a File or a Uri. Each setImage variant goes through resolveSource, which works out
 * the source kind, the GIF flag and any size limit, then calls loadImage on the main thread.
 * loadImage builds a Glide request from the view's one lazily created RequestOptions, which the
 * placeholder, failure and transform setters change beforehand, so they must be called before
 * setImage. A custom target switches scale types per load phase, resizes the layout params to keep
 * the aspect ratio, and reports results to optional listeners on the main thread.
 */
package com.evsazo.lwblibrary.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.rastermill.FrameSequenceDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.Recycler;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.ThreadPoolUtil;
import com.evsazo.lwblibrary.utils.system.SysUtil;

import java.io.File;
import java.util.HashMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class CustomImageView extends AppCompatImageView {

    /**
     * Called on the main thread: onSuccess when a non-null drawable arrives, onFailure when Glide
     * reports failure or building the request throws.
     */
    public interface LoadResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Receives the layout params width and height after fitWidth or fitHeight resized the view to
     * a limit.
     */
    public interface SizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Receives the colour SysUtil derives from a loaded BitmapDrawable; it is computed on a pool
     * thread and delivered on the main thread.
     */
    public interface PaletteColorListener {
        void onColorExtracted(int color);
    }

    /**
     * Scale type applied in onResourceReady; the setScaleType override keeps it equal to the last
     * scale type set on the view.
     */
    private ScaleType loadedScaleType;

    /**
     * Created by getRequestOptions and reused for every load of this view, so placeholder, error
     * and transform settings carry over between loads.
     */
    private RequestOptions requestOptions;

    /**
     * Applied when a load starts or is cleared, but only if a custom placeholder resource or
     * drawable has been set.
     */
    private ScaleType placeholderScaleType;

    private LoadResultListener loadResultListener;

    private SizeChangeListener sizeChangeListener;

    private PaletteColorListener paletteColorListener;

    private Drawable placeholderDrawable;

    /**
     * Non-zero means a custom placeholder resource was set; onLoadStarted and onLoadCleared test
     * it.
     */
    private int placeholderRes;

    /**
     * Non-zero makes onLoadFailed switch the view to failureScaleType.
     */
    private int failureImage;

    private ScaleType failureScaleType;

    /**
     * When true, loadImage adds a light grey ColorDrawable placeholder to each request.
     */
    private boolean useDefaultPlaceholder;

    /**
     * When true, PNG and JPEG URLs get a query parameter asking the server for the WebP format.
     */
    private boolean webpEnabled;

    private int roundingRadius;

    /**
     * Static, so one map is shared by every instance; it stays null until the first putHeader
     * call.
     */
    private static HashMap<String, String> headers;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Scale types default to FIT_CENTER and the flags to on before initAttributes, so XML
     * attributes can override them.
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        loadedScaleType = ScaleType.FIT_CENTER;
        placeholderScaleType = ScaleType.FIT_CENTER;
        failureScaleType = ScaleType.FIT_CENTER;
        useDefaultPlaceholder = true;
        webpEnabled = true;
        roundingRadius = 0;
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (null != attrs) {
            // Attributes resolving
            TypedArray a = context.obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.CustomImageView);
            if (null != a) {
                // A colour of 0 counts as no filter, so no filter is set for it.
                int colorFilter = a.getColor(ResourceIds.Styleable.CustomImageView_colorFilter, 0);
                boolean useDefaultPlaceholder = a.getBoolean(ResourceIds.Styleable.CustomImageView_useDefaultPlaceholder, true);
                webpEnabled = a.getBoolean(ResourceIds.Styleable.CustomImageView_webpEnabled, true);
                // The field's current value 0 is the default, so a missing attribute leaves
                // rounding off; a positive radius adds center-crop then rounded corners to the
                // shared options.
                roundingRadius = a.getDimensionPixelSize(ResourceIds.Styleable.CustomImageView_roundingRadius, roundingRadius);
                if (roundingRadius > 0) {
                    getRequestOptions().transform(new CenterCrop(), new RoundedCorners(roundingRadius));
                }
                a.recycle();

                if (0 != colorFilter) {
                    setColorFilter(colorFilter);
                }
                // The local shadows the field and defaults to true; the setter copies it in after
                // the array is recycled.
                setUseDefaultPlaceholder(useDefaultPlaceholder);
            }


            // FIT_START and MATRIX are replaced by FIT_XY, and setScaleType also stores the result
            // as loadedScaleType.
            ScaleType scaleType = getScaleType();
            if (scaleType == ScaleType.FIT_START || scaleType == ScaleType.MATRIX) {
                scaleType = ScaleType.FIT_XY;
            }
            setScaleType(scaleType);
        }
    }

    /**
     * Puts the grey placeholder into the shared options too, so it stays there even if
     * setUseDefaultPlaceholder later turns the flag off.
     */
    public CustomImageView enableDefaultPlaceholder() {
        useDefaultPlaceholder = true;
        getRequestOptions().placeholder(new ColorDrawable(Color.rgb(242, 242, 242)));
        return this;
    }

    /**
     * Removing first makes a repeated key replace its value; the map is static, so the header is
     * seen through every instance.
     */
    public void putHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.remove(key);
        headers.put(key, value);
    }

    /**
     * Clears the placeholder held in the shared options and stops loadImage adding the grey one.
     */
    public CustomImageView disableDefaultPlaceholder() {
        useDefaultPlaceholder = false;
        getRequestOptions().placeholder(null);
        return this;
    }

    public CustomImageView setFailureImage(@DrawableRes int failureImage) {
        this.failureImage = failureImage;
        getRequestOptions().error(failureImage);
        return this;
    }

    /**
     * A custom placeholder also turns off the grey default, and its non-zero id makes loads use
     * placeholderScaleType.
     */
    public CustomImageView setPlaceholderImage(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        useDefaultPlaceholder = false;
        getRequestOptions().placeholder(placeholderRes);
        return this;
    }

    /**
     * The drawable is stored even when Recycler.isRecycled reports it recycled, but only a
     * non-recycled one goes into the options and turns off the grey default.
     */
    public CustomImageView setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        if (!Recycler.isRecycled(placeholderDrawable)) {
            useDefaultPlaceholder = false;
            getRequestOptions().placeholder(placeholderDrawable);
        }
        return this;
    }

    /**
     * A positive radius sets center-crop plus rounded corners; zero or below calls dontTransform,
     * dropping any transformation set earlier, such as a circle crop.
     */
    public CustomImageView setRoundingRadius(int radius) {
        if (radius > 0) {
            getRequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
        } else {
            getRequestOptions().dontTransform();
        }
        return this;
    }

    /** Loaded pictures are cut to a circle (the feed's avatars). */
    public CustomImageView setCircleCrop() {
        getRequestOptions().circleCrop();
        return this;
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public synchronized RequestOptions getRequestOptions() {
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        return requestOptions;
    }

    /**
     * Stops a pending load and drops the image shown, so a reused row shows nothing of its last item.
     */
    public void clear() {
        Glide.with(this).clear(this);
    }

    /**
     * Each setImage overload passes no size limit; resolveSource picks the handling from the
     * runtime type of the source.
     */
    public void setImage(Uri uri) {
        resolveSource(uri, 0, 0);
    }

    public void setImage(File file) {
        resolveSource(file, 0, 0);
    }

    public void setImage(@DrawableRes int res) {
        resolveSource(res, 0, 0);
    }

    public void setImage(String url) {
        resolveSource(url, 0, 0);
    }

    public void setImage(Object source) {
        resolveSource(source, 0, 0);
    }

    /**
     * After a successful load the view is resized to this width, with the height taken from the
     * image's aspect ratio.
     */
    public void setImageMaxWidth(final Object source, final int maxWidth) {
        resolveSource(source, maxWidth, 0);
    }

    /**
     * After a successful load the view is resized to this height, with the width taken from the
     * image's aspect ratio.
     */
    public void setImageMaxHeight(final Object source, final int maxHeight) {
        resolveSource(source, 0, maxHeight);
    }

    /**
     * Also records the type as loadedScaleType, so onResourceReady applies it after a placeholder
     * or failure scale type.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        setLoadedScaleType(scaleType);
    }

    /**
     * Turns source into a resource id, URL, file and Uri plus a GIF flag for loadImage; any object
     * of another type leaves only an empty Uri.
     */
    private void resolveSource(Object source, int maxWidth, int maxHeight) {
        boolean isGif = false;
        Uri uri = null;
        File file = null;
        String url = null;
        int resourceId = 0;
        // With FIT_XY and no size limits given, limit the width to the view's own width
        if (getScaleType() == ScaleType.FIT_XY && maxWidth == 0 && maxHeight == 0) {
            maxWidth = ScreenUtil.getScreenWidth(getContext());
            // If the image view width smaller than screen, resize image to it's exact bounds
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth < 0) {
                measuredWidth = 0;
            }
            // Example: screen 1080 and measured 600 gives 600; measured 1200 keeps 1080; a view
            // not yet measured gives 0, which later skips resizing.
            if (measuredWidth <= maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        if (source != null) {
            if (source instanceof Integer) {
                resourceId = (int) source;
                uri = Uri.parse("res://" + getContext().getPackageName() + "/" + resourceId);
                try {
                    TypedValue val = new TypedValue();
                    // Resolving the resource fills val.string with its file path, whose extension
                    // marks a GIF; a resource with no path or an unknown id ends in the catch and
                    // leaves isGif false.
                    getContext().getResources().getValue(resourceId, val, true);
                    if (val.string.toString().endsWith(".gif")) {
                        isGif = true;
                        setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (source instanceof String) {
                // The string is first tried as a local path; if that file exists, its name decides
                // the GIF flag.
                isGif = source.toString().trim().toLowerCase().endsWith(".gif");
                file = new File(source.toString().trim());
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    isGif = file.getName().toLowerCase().endsWith(".gif");
                    if (isGif) {
                        setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                    }
                } else {
                    // Otherwise the trimmed text is used as a URL and file is reset, so loadImage
                    // takes the URL branch.
                    uri = Uri.parse(source.toString().trim());
                    if (isGif) {
                        setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                    }
                    url = source.toString().trim();
                    file = null;
                }
            } else if (source instanceof File) {
                file = (File) source;
                uri = Uri.fromFile((File) source);
                isGif = file.getName().toLowerCase().endsWith(".gif");
                if (isGif) setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
            } else if (source instanceof Uri) {
                // A Uri source is not checked for GIF, so it always goes through the Drawable
                // request.
                uri = (Uri) source;
            }
        }
        // A null or blank Uri becomes an empty Uri so loadImage still gets a non-null model.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            uri = Uri.parse("");
        }
        Uri finalUri = uri;
        // Off the main thread the load is posted to the main looper; the effectively final copies
        // are needed for the lambda to capture the values.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            int finalResourceId = resourceId;
            String finalUrl = url;
            File finalFile = file;
            boolean finalIsGif = isGif;
            int finalMaxWidth = maxWidth;
            int finalMaxHeight = maxHeight;
            new Handler(Looper.getMainLooper()).post(() -> loadImageOnUiThread(finalResourceId, finalUrl, finalFile, finalUri, finalIsGif, finalMaxWidth, finalMaxHeight));
        } else {
            loadImage(resourceId, url, file, uri, isGif, maxWidth, maxHeight);
        }
    }

    private void loadImageOnUiThread(int finalResourceId, String finalUrl, File finalFile, Uri finalUri, boolean finalIsGif, int finalMaxWidth, int finalMaxHeight) {
        loadImage(finalResourceId, finalUrl, finalFile, finalUri, finalIsGif, finalMaxWidth, finalMaxHeight);
    }

    private synchronized void loadImage(int finalResourceID, String url, File file, Uri uri, boolean isGif, final int maxWidth, final int maxHeight) {
        try {
            RequestBuilder request;
            // GIFs decode into FrameSequenceDrawable, everything else into Drawable.
            if (isGif) request = Glide.with(this).as(FrameSequenceDrawable.class);
            else {
                // Example: a.jpg becomes a.jpg?x-oss-process=image/format,webp and a.png?v=1
                // becomes a.png?v=1&x-oss-process=image/format,webp; a URL already carrying the
                // parameter is left alone.
                if (null != url && webpEnabled && !url.contains("x-oss-process=image")) {
                    if (url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg")) {
                        if (url.contains("?")) {
                            url = url + "&x-oss-process=image/format,webp";
                        } else {
                            url = url + "?x-oss-process=image/format,webp";
                        }
                    }
                }
                request = Glide.with(this).as(Drawable.class);
            }
            // The model is chosen by priority: resource id, then URL, then an existing file, then
            // the Uri.
            if (0 != finalResourceID) {
                RequestOptions options = getRequestOptions();
                // Resource and local file loads ask Glide to skip both the memory and disk caches.
                options.skipMemoryCache(true);
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                request = request.load(finalResourceID);
                request.apply(options);
            } else {
                if (null != url) {
                    request = request.load(url);
                    request.apply(getRequestOptions());
                } else if (null != file && file.exists()) {
                    RequestOptions options = getRequestOptions();
                    options.skipMemoryCache(true);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                    request = request.load(file);
                    request.apply(options);
                } else {
                    request = request.load(uri);
                    request.apply(getRequestOptions());
                }
            }

            // The grey default is added per request, on top of whatever placeholder the options
            // hold.
            if (useDefaultPlaceholder) {
                request.placeholder(new ColorDrawable(Color.rgb(242, 242, 242)));
            }
            request.into(new ImageViewTarget<Drawable>(this) {

                @Override
                protected void setResource(@Nullable final Drawable resource) {
                    // Glide's image view target passes null when a load starts, fails or is
                    // cleared; only a real result notifies, sets the drawable and resizes.
                    if (null != resource) {
                        if (loadResultListener != null) {
                            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                                new Handler(Looper.getMainLooper()).post(() -> notifySuccess());
                            } else {
                                loadResultListener.onSuccess();
                            }
                        }
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        this.view.setImageDrawable(resource);
                        // A width limit takes precedence; the height limit is used only when no
                        // width limit was given.
                        if (maxWidth > 0) {
                            fitWidth(intrinsicWidth, intrinsicHeight, maxWidth);
                        } else if (maxHeight > 0) {
                            fitHeight(intrinsicWidth, intrinsicHeight, maxHeight);
                        }
                        // Colour extraction runs only for bitmap results and off the main thread;
                        // an error there is printed and no colour is sent.
                        if (null != paletteColorListener && resource instanceof BitmapDrawable) {
                            ThreadPoolUtil.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int paletteColor = SysUtil.INSTANCE.getPaletteColor(((BitmapDrawable) resource).getBitmap());
                                        new Handler(Looper.getMainLooper()).post(() -> applyPaletteColor(paletteColor));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void applyPaletteColor(int paletteColor) {
                                    paletteColorListener.onColorExtracted(paletteColor);
                                }
                            });
                        }
                    }
                }

                private void notifySuccess() {
                    loadResultListener.onSuccess();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // The placeholder scale type is used only with a custom placeholder; the grey
                    // default keeps the current scale type.
                    if (0 != placeholderRes || null != (placeholderDrawable)) {
                        this.view.setScaleType(placeholderScaleType);
                    }
                    super.onLoadCleared(placeholder);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Set before super, which reaches setResource, so the drawable is shown with
                    // the loaded scale type.
                    this.view.setScaleType(loadedScaleType);
                    super.onResourceReady(resource, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The failure scale type applies only when a failure image was set; the
                    // listener hears of the failure after the error drawable is shown.
                    if (0 != failureImage) {
                        this.view.setScaleType(failureScaleType);
                    }
                    super.onLoadFailed(errorDrawable);
                    if (loadResultListener != null) {
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            new Handler(Looper.getMainLooper()).post(() -> notifyFailure());
                        } else {
                            loadResultListener.onFailure();
                        }
                    }
                }

                private void notifyFailure() {
                    loadResultListener.onFailure();
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    if (0 != placeholderRes || null != (placeholderDrawable)) {
                        this.view.setScaleType(placeholderScaleType);
                    }
                    super.onLoadStarted(placeholder);
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (loadResultListener != null) {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadResultListener.onFailure();
                        }
                    });
                } else {
                    loadResultListener.onFailure();
                }
            }
        }
    }

    /**
     * Sets the layout params to maxHeight and keeps the aspect ratio for the width, truncated to
     * int; example: a 400x300 image with maxHeight 200 gives width 200*400/300 = 266. A zero input
     * leaves the params unchanged, and the view must already have layout params.
     */
    private void fitHeight(int intrinsicWidth, int intrinsicHeight, int maxHeight) {
        if (0 == maxHeight || 0 == intrinsicHeight || 0 == intrinsicWidth) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = maxHeight;
        layoutParams.width = (int) (Float.valueOf(maxHeight) * Float.valueOf(intrinsicWidth) / Float.valueOf(intrinsicHeight));
        if (null != sizeChangeListener) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sizeChangeListener.onSizeChanged(layoutParams.width, layoutParams.height);
                    }
                });
            } else {
                sizeChangeListener.onSizeChanged(layoutParams.width, layoutParams.height);
            }
        }
    }

    /**
     * Example: a 400x300 image with maxWidth 1080 gives height 1080*300/400 = 810; the zero checks
     * and the listener call work as in fitHeight.
     */
    private void fitWidth(int intrinsicWidth, int intrinsicHeight, int maxWidth) {
        if (0 == maxWidth || 0 == intrinsicHeight || 0 == intrinsicWidth) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = (int) (Float.valueOf(maxWidth) * Float.valueOf(intrinsicHeight) / Float.valueOf(intrinsicWidth));
        if (null != sizeChangeListener) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sizeChangeListener.onSizeChanged(layoutParams.width, layoutParams.height);
                    }
                });
            } else {
                sizeChangeListener.onSizeChanged(layoutParams.width, layoutParams.height);
            }
        }
    }

    /**
     * Returns the shared static map, or null before any putHeader call.
     */
    public static HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Only records the type for the next successful load; the current scale type is not changed.
     */
    public CustomImageView setLoadedScaleType(ScaleType loadedScaleType) {
        this.loadedScaleType = loadedScaleType;
        return this;
    }

    public CustomImageView setPlaceholderScaleType(ScaleType placeholderScaleType) {
        this.placeholderScaleType = placeholderScaleType;
        return this;
    }

    public CustomImageView setLoadResultListener(LoadResultListener loadResultListener) {
        this.loadResultListener = loadResultListener;
        return this;
    }

    /**
     * Only toggles the per-request grey placeholder; a placeholder already in the options stays.
     */
    public CustomImageView setUseDefaultPlaceholder(boolean useDefaultPlaceholder) {
        this.useDefaultPlaceholder = useDefaultPlaceholder;
        return this;
    }

    /**
     * Used only when setFailureImage was given a non-zero id.
     */
    public CustomImageView setFailureScaleType(ScaleType failureScaleType) {
        this.failureScaleType = failureScaleType;
        return this;
    }

    public CustomImageView setDecodeFormat(DecodeFormat decodeFormat) {
        return this;
    }

    /**
     * Takes effect for BitmapDrawable results only.
     */
    public CustomImageView setPaletteColorListener(PaletteColorListener paletteColorListener) {
        this.paletteColorListener = paletteColorListener;
        return this;
    }

    public CustomImageView setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
        return this;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

}
