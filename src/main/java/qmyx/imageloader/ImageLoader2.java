/*
 * Static entry points that forward to Glide's singleton. They return request managers cast to
 * AppRequestManager, expose the Glide instance and its photo cache directory, and set up or tear
 * down the singleton for tests. No state is kept here, and each cast throws ClassCastException if
 * Glide returns a manager of another class.
 */
package qmyx.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class ImageLoader2
{

    /**
     * Private, so the class serves only as a holder of static methods.
     */
    private ImageLoader2()
    {

    }

    @Deprecated
    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Fragment fragment)
    {
        // Takes the framework android.app.Fragment; the androidx Fragment form is
        // getRequestManager2 below.
        return (AppRequestManager) Glide.with(fragment);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown()
    {
        Glide.tearDown();

    }

    @NonNull
    public static Glide getGlide(@NonNull Context context)
    {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context)
    {
        // May return null, as the annotation states, so callers must check the result before using
        // it.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
            @NonNull String cacheName)
    {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide)
    {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder)
    {
        Glide.init(context, builder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownAll()
    {
        // Makes the same Glide.tearDown call as tearDown above.
        Glide.tearDown();
    }

    @Deprecated
    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Activity activity)
    {
        return (AppRequestManager) Glide.with(activity);
    }

    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Context context)
    {
        // With an Activity context, the manager follows that screen's lifecycle; with the
        // application context, it is app-wide.
        return (AppRequestManager) Glide.with(context);
    }

    @NonNull
    public static AppRequestManager getRequestManager(@NonNull View view)
    {
        // Glide looks up the Fragment or Activity that holds the view, and the manager follows
        // that host's lifecycle.
        return (AppRequestManager) Glide.with(view);
    }

    @NonNull
    public static AppRequestManager getRequestManager2(@NonNull androidx.fragment.app.Fragment fragment)
    {
        // Has its own name because it takes the androidx Fragment, not the android.app.Fragment of
        // the deprecated overload above.
        return (AppRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static AppRequestManager getRequestManager(@NonNull FragmentActivity activity)
    {
        return (AppRequestManager) Glide.with(activity);
    }
}
