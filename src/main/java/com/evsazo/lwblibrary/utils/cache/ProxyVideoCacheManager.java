package com.evsazo.lwblibrary.utils.cache;

import android.content.Context;

import java.io.File;

/**
 * The video cache folder and the address a video is played from. No caching proxy is part of this
 * build, so a video plays from its own address.
 */
public class ProxyVideoCacheManager {

    private static final String CACHE_DIR = "video-cache";
    private static final Proxy PROXY = new Proxy();

    public static Proxy getProxy(Context context) {
        return PROXY;
    }

    /** Deletes every cached video. */
    public static boolean clearAllCache(Context context) {
        return deleteFiles(new File(context.getApplicationContext().getCacheDir(), CACHE_DIR));
    }

    private static boolean deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        return !file.exists() || file.delete();
    }

    public static class Proxy {
        /** The address to play url from. */
        public String getProxyUrl(String url) {
            return url;
        }
    }
}
