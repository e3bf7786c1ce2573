package com.galvivo.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared background thread pool for work that must not run on the UI thread.
 */
public class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private ThreadPools() {
    }

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task on the pool after the given delay in milliseconds. */
    public void executeDelayed(Runnable task, long delayMillis) {
        scheduler.schedule(() -> executor.execute(task), delayMillis, TimeUnit.MILLISECONDS);
    }
}
