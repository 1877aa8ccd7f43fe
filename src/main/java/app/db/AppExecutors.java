/*
 * Bundles three executors so callers can route work by kind: disk work runs serially on one
 * background thread, network work shares a small pool, and results go back to the Android main
 * thread through a Handler. The three-argument constructor lets any executors be injected instead.
 */
package app.db;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds a single-thread executor, a fixed pool of three threads and an executor
 * that posts to the main thread.
 */
public class AppExecutors {

    /**
     * Single-threaded by default, so tasks submitted here run one at a time in the order they were
     * submitted.
     */
    public final Executor diskIO;

    public final Executor networkIO;

    public final Executor mainThread;

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.mainThread = mainThread;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    public static class MainThreadExecutor implements Executor {

        public Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    }
}
