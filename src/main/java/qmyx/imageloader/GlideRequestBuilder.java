/*
 * Subclasses Glide's RequestBuilder so that the overridden chain and load calls return
 * GlideRequestBuilder instead of the base type, and call sites never need casts. Each override
 * delegates to the superclass and casts the result back, so the cast only holds while the
 * superclass returns this builder or a copy of the same runtime class. getDownloadOnlyRequest is
 * the one override that builds a new instance: it retargets a copy of the current builder to File.
 * Options accumulate on the builder until an inherited terminal call such as into starts the
 * request.
 */
package qmyx.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import java.io.File;
import java.net.URL;
import java.util.List;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type handed to targets and listeners, such as Drawable or Bitmap;
 * it also fixes the type of every listener, thumbnail and error builder accepted below.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable
{

    /**
     * Copy constructor: takes over the model and options of another builder of any transcode type,
     * but delivers transcodeClass instead. It is package-private, so only this package can create
     * instances; getDownloadOnlyRequest uses it to make a File builder.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other)
    {
        super(transcodeClass, other);
    }

    /**
     * Builds a builder from scratch, bound to the given Glide instance, request manager and
     * Context, instead of copying another builder.
     */
    GlideRequestBuilder(@NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string)
    {
        // Sets the string as the model, replacing a model set earlier on this builder; the cast
        // result keeps the chain typed as GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        // Unlike listener below, this keeps listeners already registered and adds one more.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options)
    {
        // Merges the given options into this builder's options, and values set in options win.
        // Because this override returns GlideRequestBuilder, getDownloadOnlyRequest gets the
        // subtype back without a cast.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerCrop()
    {
        // Without @CheckResult here, lint does not warn when the returned builder is ignored. The
        // result should still be used, because after autoClone the returned builder is a copy.
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> centerInside()
    {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> circleCrop()
    {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> disallowHardwareConfig()
    {
        // Keeps decoded bitmaps out of hardware memory, so software code can still read their
        // pixels, for example when it draws them on a Canvas.
        return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> decode(
            @NonNull Class<?> resourceClass)
    {
        // Sets the class that data is decoded into before it is transcoded to TranscodeType; for
        // example, decode(Bitmap.class) on a Drawable builder decodes a Bitmap and then transcodes
        // it to a Drawable.
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone()
    {
        // The copy is cast back to this class, so the clone must keep the builder's runtime class
        // for the cast to succeed. Options set on the copy later do not touch this builder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> dontAnimate()
    {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy strategy)
    {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> downsample(
            @NonNull DownsampleStrategy strategy)
    {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> dontTransform()
    {
        // Drops transformations set earlier, such as the crop calls and a
        // RoundedCornersTransformation.
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> encodeFormat(
            @NonNull Bitmap.CompressFormat compressFormat)
    {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(compressFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int value)
    {
        // Quality is expected in 0..100, as @IntRange states; the annotation is a lint check, not
        // a runtime check.
        return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest)
    {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(Object model)
    {
        // When the argument's static type is RequestBuilder, Java picks the more specific
        // error(RequestBuilder) overload below. This Object overload takes other models, such as a
        // URL string to load when the main request fails.
        return (GlideRequestBuilder<TranscodeType>) super.error(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> fallback(@DrawableRes int resourceId)
    {
        // The fallback is shown when the model is null, while error images are shown when a load
        // fails.
        return (GlideRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    protected GlideRequestBuilder<File> getDownloadOnlyRequest()
    {
        // Copies this builder's model and options into a File-typed builder, then applies the
        // download-only preset on top. The request then yields the fetched data as a File instead
        // of a decoded image.
        return new GlideRequestBuilder<>(File.class, this)
                .apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> fitCenter()
    {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> fallback(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format)
    {
        // Chooses the decode format; for example, DecodeFormat.PREFER_RGB_565 asks for 2 bytes per
        // pixel instead of the 4 used by ARGB_8888.
        return (GlideRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros)
    {
        // Time of the video frame to decode, in microseconds; for example, 2_000_000 picks the
        // frame at two seconds.
        return (GlideRequestBuilder<TranscodeType>) super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        // Replaces the listeners set earlier instead of adding to them; addListener above adds
        // instead.
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable File file)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(
            @DrawableRes
            @Nullable
            @RawRes Integer resourceId)
    {
        // Both @DrawableRes and @RawRes are declared, so lint accepts either a drawable or a raw
        // resource id here.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object anyModel)
    {
        // Catch-all overload: Java picks it only when no more specific load overload matches the
        // argument's static type, for example a String held in a variable typed as Object.
        return (GlideRequestBuilder<TranscodeType>) super.load(anyModel);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority)
    {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        // The optional variants apply the transformation only where the resource type supports it
        // and pass other resources through unchanged instead of failing.
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag)
    {
        // With true, the request never fetches from the source; when the memory and disk caches
        // both miss, the load fails and the error handlers run.
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL url)
    {
        // Deprecated, as in Glide; a URL can also be passed as a String to load(String).
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCenterInside()
    {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop()
    {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> optionalTransform(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation)
    {
        // Bitmap-only form of optionalTransform; any BitmapTransformation fits here, such as
        // RoundedCornersTransformation in this package.
        return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> override(int width, int height)
    {
        // Fixes the target size in pixels instead of measuring the view; for example,
        // override(200, 100) decodes for 200x100 whatever the view's size.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> override(int size)
    {
        // Square shorthand: override(150) requests the same size as override(150, 150).
        return (GlideRequestBuilder<TranscodeType>) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> signature(@NonNull Key key)
    {
        // The key becomes part of the cache key, so changing it, for example to a file's
        // modification time, makes later loads miss the old cached entry.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option,
            @NonNull Y value)
    {
        // The Option's type parameter ties the value to it, so an Option<Boolean> only accepts a
        // Boolean value.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float multiplier)
    {
        // Scales the target size; for example, 0.5 on a 400x300 target loads at 200x150. The value
        // is expected in 0..1.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip)
    {
        // With true, this load bypasses the memory cache; the disk cache is controlled separately,
        // by diskCacheStrategy.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> requestBuilder)
    {
        // Runs this whole builder when the main request fails; it must produce the same
        // TranscodeType so its result fits the same target.
        return (GlideRequestBuilder<TranscodeType>) super.error(requestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme)
    {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable List<RequestBuilder<TranscodeType>> thumbnailBuilders)
    {
        // Chains several thumbnail requests, and each serves as a preview until the main result
        // arrives.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilders);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailBuilders)
    {
        // The final modifier is required, because Java allows @SafeVarargs on an instance method
        // only when the method is final or private. The annotation silences the generic-array
        // warning at call sites.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilders);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap> transformation)
    {
        // Required counterpart of optionalTransform: the transformation is marked as required, so
        // a resource it cannot be applied to makes the load fail instead of passing through.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> timeout(
            @IntRange(from = 0) int value)
    {
        // Timeout in milliseconds for fetching data; for example, 10000 waits ten seconds. The
        // value is expected to be 0 or more.
        return (GlideRequestBuilder<TranscodeType>) super.timeout(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transform(
            @NonNull Transformation<Bitmap>... transformations)
    {
        // The transformations run in the order given; for example, transform(new CenterCrop(),
        // rounded) crops first and then rounds the cropped bitmap.
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations)
    {
        // Deprecated name that takes the same list of Bitmap transformations as transform above.
        return (GlideRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions)
    {
        // The options may be typed for TranscodeType or any supertype, so a Drawable cross-fade
        // fits a builder whose TranscodeType is BitmapDrawable.
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] bytes)
    {
        // The array holds encoded image bytes, such as a JPEG kept in memory, and serves as the
        // model; it is not a decoded bitmap.
        return (GlideRequestBuilder<TranscodeType>) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> lock()
    {
        // Freezes this builder's options, and changing them afterwards throws; a shared builder
        // should be copied with clone before further changes.
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier)
    {
        // Deprecated: loads the same model at the given fraction of the target size as a preview;
        // for example, 0.1 shows an image at 10% size first.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Same type pairing as optionalTransform: the transformation must work on the type given by
     * resourceClass.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> transform(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> autoClone()
    {
        // Locks the builder like lock, but later option calls do not throw: each one works on a
        // new copy and returns it. The original stays unchanged, so callers must keep using the
        // returned builder.
        return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }
}
