package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (posted, optionally delayed) or on a pool of worker threads.
 */
public class YYTaskExecutor {
    private static volatile Handler sMainHandler;
    private static final ExecutorService sWorkers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "yy-worker");
        t.setDaemon(true);
        return t;
    });

    private static Handler main() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMainThread(Runnable task) {
        main().post(task);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        main().removeCallbacks(task);
    }

    /** Removes a task posted to the main thread that has not run yet. */
    public static void removeTask(Runnable task) {
        removeRunnableFromMainThread(task);
    }

    public static void execute(Runnable task) {
        sWorkers.execute(task);
    }
}
