/*
 * Keeps one shared HttpProxyCacheServer for the application from Utils.getApp. getCache builds it
 * lazily on first call, with a 1 GiB size cap and at most 20 cached files.
 */
package com.valmeren.base.util;

import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheHelper {
    public static HttpProxyCacheServer cache;

    public static HttpProxyCacheServer createCache() {
        return new HttpProxyCacheServer.Builder(Utils.getApp())
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(20)
                .build();
    }

    public static HttpProxyCacheServer getCache() {
        if (cache == null) {
            cache = createCache();
        }
        return cache;
    }

}
