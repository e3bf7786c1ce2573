package com.galvivo.net;

import com.bumptech.glide.Glide;
import com.galvivo.utils.GlobalApp;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

/**
 * The disk caches of the net layer: the HTTP response cache of the API client and Glide's image
 * cache.
 */
public class CacheManager {

    private static final long HTTP_CACHE_SIZE = 50L * 1024 * 1024;

    private static Cache sHttpCache;

    /** The HTTP response cache, in the app's cache dir. */
    static synchronized Cache getHttpCache() {
        if (sHttpCache == null) {
            sHttpCache = new Cache(new File(GlobalApp.getAppContext().getCacheDir(), "http"), HTTP_CACHE_SIZE);
        }
        return sHttpCache;
    }

    /**
     * Removes every cached response and cached image. Does disk work, so it must not run on the
     * main thread.
     */
    public static void clearCache() {
        try {
            getHttpCache().evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Glide.get(GlobalApp.getAppContext()).clearDiskCache();
    }
}
