package com.evsazo.lwblibrary.utils.cache;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 视频预加载：列表把每页的视频地址登记为预加载任务，翻页时暂停（拖动中）或继续（停稳后）预加载，
 * 播放时从 getPlayUrl 取地址（经视频缓存代理）。
 */
public class PreloadManager {

    private static PreloadManager instance;

    /** url -> the list position it was registered for */
    private final Map<String, Integer> tasks = new LinkedHashMap<>();
    private final Context context;
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || url.isEmpty()) {
            return;
        }
        tasks.put(url, position);
    }

    /** Dragging: preloading stops until resumePreload. */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
    }

    /** Settled on position: preloading goes on. */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
    }

    /** The page of url left the list. */
    public synchronized void removePreloadTask(String url) {
        tasks.remove(url);
    }

    public synchronized void removeAllPreloadTask() {
        tasks.clear();
    }

    public boolean ismIsStartPreload() {
        return mIsStartPreload;
    }

    /** The address to play url from: through the video cache's proxy. */
    public String getPlayUrl(String url) {
        return ProxyVideoCacheManager.getProxy(context).getProxyUrl(url);
    }
}
