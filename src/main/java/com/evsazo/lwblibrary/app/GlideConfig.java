package com.evsazo.lwblibrary.app;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Where the app's image loader keeps its disk cache: the feed saves video frame snapshots there by name.
 */
public class GlideConfig {

    public static String getDiskCachePath(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return dir != null ? dir.getAbsolutePath() : context.getCacheDir().getAbsolutePath();
    }
}
