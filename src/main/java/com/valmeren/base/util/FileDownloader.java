/*
 * Downloads a URL to a file path asynchronously with OkHttp and reports progress, completion and
 * failure through FileDownloadListener. The enqueued callback streams the response body into the
 * file in 100 KB chunks on OkHttp's background thread. Progress and completion are posted through
 * PosterHandler's shared instance, while failures are reported directly from the callback thread.
 * A null listener is allowed, because every notification checks it first.
 */
package com.valmeren.base.util;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    /**
     * Callbacks for one download. onProgress and onFileDownloaded come from PosterHandler posts;
     * onFileDownloadFailed is called on the HTTP callback thread.
     */
    public interface FileDownloadListener {
        void onFileDownloaded(File file);

        void onFileDownloadFailed(Exception e);

        void onProgress(int percentage);

    }

    /**
     * Returns at once. A new OkHttpClient is built for each call and the request is enqueued, so
     * all work and notifications happen later.
     */
    public static void downloadFile(String url, String path, FileDownloadListener listener) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFileDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed before the failure is reported, and the method
                // returns before the file is created.
                if (!response.isSuccessful()) {
                    response.close();
                    if (listener != null) {
                        listener.onFileDownloadFailed(new IOException("Unexpected code " + response));
                    }
                    return;
                }

                // Every response header is printed to standard output before the body is read.
                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                // contentLength is -1 when the server sends no length; the check after the loop
                // covers that case.
                long totalLength = response.body().contentLength();
                LogUtils.i(String.format("文件大小为%d", totalLength));
                File file = new File(path);
                // try-with-resources closes both streams, including after a failed read or write.
                // Any exception in this block is reported through onFileDownloadFailed.
                try (final InputStream inputStream = response.body().byteStream(); final FileOutputStream outputStream = new FileOutputStream(file)) {
                    int readLen = 0;
                    byte[] data = new byte[1024 * 100];
                    int curLen = 0;

                    while ((readLen = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, readLen);
                        curLen += readLen;
                        // The percentage of bytes received so far over the declared length,
                        // truncated. Example: 204800 of 409600 bytes gives 50.
                        int percent = (int) (curLen * 1.0f / totalLength * 100);
                        String message = String.format("文件保存在%s。已下载%d%%", path, percent);
                        if (listener != null) {
                            // The runnable captures this chunk's percent, so with a known length
                            // onFileDownloaded fires from a chunk whose percent is exactly 100.
                            PosterHandler.Companion.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                    if (percent == 100) {
                                        listener.onFileDownloaded(file);
                                    }
                                }
                            });

                        }
                        LogUtils.i(message);
                    }
                    // When the declared length is not positive, no chunk reports exactly 100.
                    // Completion is therefore posted once, after the read loop ends.
                    if (listener != null && totalLength <= 0) {
                        PosterHandler.Companion.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFileDownloaded(file);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFileDownloadFailed(e);
                    }
                }
            }
        });
    }
}
