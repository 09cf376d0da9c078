/*
 * Narrows Glide's RequestManager so that every way of starting a request returns a
 * GlideRequestBuilder and every settings call returns this manager, which lets callers chain calls
 * without casting. Only as() actually constructs a builder. The typed helpers and load overloads
 * delegate to the base class, which in Glide funnels through as(), and then cast the result.
 * Default options that pass through setRequestOptions are first converted to AppRequestOptions.
 */
package qmyx.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.net.URL;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * 返回{@link GlideRequestBuilder}类型请求的RequestManager
 */
public class AppRequestManager extends RequestManager {

    /**
     * Passes everything to the base class, which keeps glide and context in the inherited fields
     * that as() reads later.
     */
    public AppRequestManager(
            @NonNull com.bumptech.glide.Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestTreeNode,
            @NonNull Context context) {
        super(glide, lifecycle, requestTreeNode, context);
    }

    /**
     * 非{@link AppRequestOptions}时先包装成AppRequestOptions
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already of the app type are stored as they are. Any other
        // RequestOptions are copied onto a new AppRequestOptions, so the stored defaults come out
        // as the app type either way.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    /**
     * The base call returns this same manager, so the cast cannot fail.
     */
    @Override
    @NonNull
    public synchronized AppRequestManager applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Replaces the defaults rather than merging onto them; the cast holds because the base call
     * returns this manager.
     */
    @Override
    @NonNull
    public synchronized AppRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * The base method starts from as(Bitmap.class), which is overridden below to build a
     * GlideRequestBuilder, so the cast holds. The other typed helpers rely on the same route.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Both download variants go through as(File.class), so a File builder comes back. downloadOnly
     * takes no model, while download sets one.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<File> download(@Nullable Object model) {
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    /**
     * Each load overload resolves to asDrawable().load(...) in the base class, so it returns a
     * Drawable builder whatever the model type.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Kept deprecated like the base method, so that callers passing a URL still get the narrowed
     * builder type.
     */
    @Deprecated
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    /**
     * Raw bytes are handed to the base load unchanged; the cast rests on the same asDrawable()
     * route.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * 按资源类型创建请求
     *
     * @param resourceClass 生成的资源类型
     * @param <ResourceType> 泛型
     */
    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Passing this manager ties the new request to it, so the request follows the manager's
        // lifecycle (pause, resume, clear).
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * The listener joins the defaults applied to later requests; the cast holds because the base
     * call returns this manager.
     */
    @NonNull
    @Override
    public AppRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (AppRequestManager) super.addDefaultRequestListener(requestListener);
    }
}
