/*
 * Runs Runnables on one shared pool of four scheduled threads, either at once or after a delay in
 * milliseconds. A name set with setThreadName is taken by the very next submitted task and then
 * cleared, so each name applies to a single task.
 */
package com.quanoren.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work. setThreadName names the thread that runs the next task.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    /**
     * The four core threads stay alive for the life of the process, since the pool is never shut
     * down.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    private String threadName;

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public ThreadPoolUtil setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public void doBackTask(Runnable task) {
        executor.execute(named(task));
    }

    public void doBackTaskDelay(Runnable task, long delayMillis) {
        executor.schedule(named(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronized so that reading the pending name and clearing it happen as one step between
     * submitting threads.
     */
    private synchronized Runnable named(final Runnable task) {
        final String name = threadName;
        threadName = null;
        return name == null ? task : new Runnable() {
            @Override
            public void run() {
                // The name stays on the pool thread after the task ends, so later tasks on that
                // thread run under it.
                Thread.currentThread().setName(name);
                task.run();
            }
        };
    }
}
