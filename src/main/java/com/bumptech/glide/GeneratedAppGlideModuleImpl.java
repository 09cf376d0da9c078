package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import qmyx.imageloader.AppRequestManager;

/**
 * The app's Glide module, which Glide looks up under this name when it starts: its request
 * managers are {@link AppRequestManager}s, the app's Glide API (qmyx/imageloader: ImageLoader2,
 * AppRequestManager, GlideRequestBuilder), so that ImageLoader2's casts of Glide.with(..) hold.
 * Glide's annotation processor writes this class for an API under its own names (GlideApp,
 * GlideRequests); the app's API stands under other names, so it is written here by hand.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}
