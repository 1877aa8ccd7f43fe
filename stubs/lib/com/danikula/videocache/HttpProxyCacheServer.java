// Stand-in for AndroidVideoCache's HttpProxyCacheServer (only the members the app calls). It keeps
// each url's video in a cache folder: the player gets the cached file once it is complete and the
// url itself until then, while a background download fills the cache and tells the listeners.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Caches each url's video as a file in the app's cache folder, filled by one background download
 * per url and trimmed afterwards to the newest files within the size and count limits. Unlike the
 * library, which hands out a local proxy url that streams while it caches, this stub gives the
 * player the url itself until the file is complete, and a file url after that.
 */
public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final int maxCount;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Boolean> loading = new ConcurrentHashMap<>();

    private HttpProxyCacheServer(Builder b) {
        dir = new File(b.context.getCacheDir(), "video-cache");
        dir.mkdirs();
        maxSize = b.maxSize;
        maxCount = b.maxCount;
    }

    public String getProxyUrl(String url) {
        if (isCached(url)) return Uri.fromFile(getCacheFile(url)).toString();
        load(url);
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        // The name is the hex hashCode of the url plus its extension, not the library's MD5 name.
        String name = Integer.toHexString(url.hashCode()) + url.replaceAll(".*?(\\.\\w{2,4})?$", "$1");
        return new File(dir, name);
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>()).add(listener);
        if (isCached(url)) listener.onCacheAvailable(getCacheFile(url), url, 100);
        else load(url);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) list.remove(listener);
    }

    private void load(String url) {
        if (loading.putIfAbsent(url, true) != null) return;
        new Thread(() -> {
            File done = getCacheFile(url);
            File part = new File(dir, done.getName() + ".download");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                long length = conn.getContentLengthLong();
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    long read = 0;
                    int last = -1;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        read += n;
                        int percent = length > 0 ? (int) (read * 100 / length) : 0;
                        if (percent != last && percent < 100) notify(url, part, last = percent);
                    }
                }
                if (part.renameTo(done)) {
                    trim();
                    notify(url, done, 100);
                }
            } catch (Exception e) {
                part.delete();
            } finally {
                loading.remove(url);
            }
        }, "video-cache").start();
    }

    private void notify(String url, File file, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) for (CacheListener l : list) l.onCacheAvailable(file, url, percent);
    }

    /** Drops the oldest files past the size and count limits. */
    private void trim() {
        File[] files = dir.listFiles(f -> !f.getName().endsWith(".download"));
        if (files == null) return;
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            if (i >= maxCount || total > maxSize) files[i].delete();
        }
    }

    public static final class Builder {
        private final Context context;
        private long maxSize = 512L * 1024 * 1024;
        private int maxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
