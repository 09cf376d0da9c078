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

import qmyx.priority.Priority;
import qmyx.load.DecodeFormat;
import qmyx.load.Option;
import qmyx.load.OptionKey;
import qmyx.load.Transformation;
import qmyx.engine.DiskCacheStrategy;
import qmyx.bitmap.PriorityStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Narrows every chained builder call to GlideRequestBuilder, so a chain keeps this type. Each
 * override only casts what the superclass returns. The cast works as long as the base returns this
 * builder or a clone of it; if a base method returns a plain RequestBuilder, the cast throws
 * ClassCastException.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable
{

    /**
     * Package-private, so these builders are only created inside qmyx.imageloader. This form
     * starts from other's state under a new transcode class, and getDownloadOnlyRequest uses it to
     * switch to File.
     */
    GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other)
    {
        super(transcodeClass, other);
    }

    /**
     * Creates a new builder tied to a Glide instance, a request manager and a Context, producing
     * TranscodeType results.
     */
    GlideRequestBuilder(@NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like every load overload here, it only narrows the return type; the annotation allows a null
     * model.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable String string)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000OO0(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000OO0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options)
    {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOOOo()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOOOo();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOOo0()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOOo0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOOo()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOOo();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOOoo()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOOoo();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> decode(
            @NonNull Class<?> resourceClass)
    {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Object.clone keeps the runtime class, which is why the cast works. Cloneable is required, or
     * Object.clone throws CloneNotSupportedException.
     */
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone()
    {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOo0O()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOo0O();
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
            @NonNull PriorityStrategy strategy)
    {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOoO0()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOoO0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> encodeFormat(
            @NonNull Bitmap.CompressFormat compressFormat)
    {
        return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(compressFormat);
    }

    /**
     * The value must be from 0 to 100 inclusive; lint flags constants outside that range.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOoo0(@IntRange(from = 0, to = 100) int value)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOoo0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOooO(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOooO(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOoo(@DrawableRes int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOoo(resourceId);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000o0o(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000o0o(thumbnailRequest);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000o(Object model)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000o(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOooo(@DrawableRes int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOooo(resourceId);
    }

    /**
     * Without this override, the download-only builder would be a plain RequestBuilder. Settings
     * are copied from this builder first and DOWNLOAD_ONLY_OPTIONS is applied after, so those
     * options win wherever both set a value.
     */
    @Override
    @CheckResult
    @NonNull
    protected GlideRequestBuilder<File> getDownloadOnlyRequest()
    {
        return new GlideRequestBuilder<>(File.class, this)
                .apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Oooo00O()
    {
        return (GlideRequestBuilder<TranscodeType>) super.Oooo00O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Oooo000(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.Oooo000(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format)
    {
        return (GlideRequestBuilder<TranscodeType>) super.format(format);
    }

    /**
     * Frame time is in microseconds and must not be negative; for example, 1.5 seconds is
     * 1_500_000.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros)
    {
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
    public GlideRequestBuilder<TranscodeType> o000O0O(
            @Nullable RequestListener<TranscodeType> requestListener)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o000O0O(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOO0(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOO0(drawable);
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

    /**
     * Accepts either a drawable or a raw resource id; null is allowed.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(
            @DrawableRes
            @Nullable
            @RawRes Integer resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOOO0(@Nullable Object anyModel)
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOOO0(anyModel);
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
    public GlideRequestBuilder<TranscodeType> o00oO0o()
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00oO0o();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00ooo(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00ooo(flag);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable URL url)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> oo000o()
    {
        return (GlideRequestBuilder<TranscodeType>) super.oo000o();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00oO0O()
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00oO0O();
    }

    /**
     * resourceClass and transformation share the type Y, so the transformation must work on that
     * resource type.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> o0ooOoO(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0ooOoO(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0OOO0o(
            @NonNull Transformation<Bitmap> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0OOO0o(transformation);
    }

    /**
     * Width and height are target sizes in pixels.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> override(int width, int height)
    {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0OO00O(int size)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0OO00O(size);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0O0O00(@DrawableRes int resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0O0O00(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> signature(@NonNull OptionKey key)
    {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Generics tie the value's type to the option's type parameter, so a mismatched pair does not
     * compile.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull Option<Y> option,
            @NonNull Y value)
    {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The multiplier must be from 0.0 to 1.0 inclusive.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00000Oo(
            @FloatRange(from = 0.0, to = 1.0) float multiplier)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00000Oo(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00000o0(boolean skip)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00000o0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o000OOoO(
            @Nullable RequestBuilder<TranscodeType> requestBuilder)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o000OOoO(requestBuilder);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> theme(@Nullable Resources.Theme theme)
    {
        return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
    }

    /**
     * List form of thumbnail; null is allowed, as the annotation says.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> thumbnail(
            @Nullable List<RequestBuilder<TranscodeType>> thumbnailBuilders)
    {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilders);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailBuilders)
    {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailBuilders);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000O00(
            @NonNull Transformation<Bitmap> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000O00(transformation);
    }

    /**
     * The value must be zero or more.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00000oO(
            @IntRange(from = 0) int value)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00000oO(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000O0(
            @NonNull Transformation<Bitmap>... transformations)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000O0(transformations);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000O0O(
            @NonNull Transformation<Bitmap>... transformations)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000O0O(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0000O(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0000O(flag);
    }

    /**
     * The transition options must accept TranscodeType or one of its supertypes, as the wildcard
     * requires.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions)
    {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o000OO(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o000OO(flag);
    }

    @Override
    @NonNull
    public GlideRequestBuilder<TranscodeType> o00o0O()
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00o0O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] bytes)
    {
        return (GlideRequestBuilder<TranscodeType>) super.load(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o0ooOO0()
    {
        return (GlideRequestBuilder<TranscodeType>) super.o0ooOO0();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o000OOo(@Nullable Drawable drawable)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o000OOo(drawable);
    }

    @Override
    @Deprecated
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> o000OOo0(float sizeMultiplier)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o000OOo0(sizeMultiplier);
    }

    /**
     * Same type pairing as o0ooOoO: the transformation must work on the type given by
     * resourceClass.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> o00000oo(
            @NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation)
    {
        return (GlideRequestBuilder<TranscodeType>) super.o00000oo(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> OooOo()
    {
        return (GlideRequestBuilder<TranscodeType>) super.OooOo();
    }
}
