/*
 * Gives one shared place to run work: doBackTask hands a task to a thread pool, and postTaskInMain
 * queues it on the main looper. The singleton is created once with double-checked locking on a
 * volatile field.
 */
package com.zalmevik.videochat.base.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background thread pool and posts results to the main thread.
 */
public class TaskService {

    private static volatile TaskService instance;

    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones, so the number
     * of background tasks running together has no limit.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Posting through this handler runs the task later on the main thread, never inside the
     * posting call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TaskService() {
    }

    public static TaskService getInstance() {
        if (instance == null) {
            synchronized (TaskService.class) {
                if (instance == null) {
                    instance = new TaskService();
                }
            }
        }
        return instance;
    }

    public void doBackTask(Runnable task) {
        mExecutor.execute(task);
    }

    public void postTaskInMain(Runnable task) {
        mHandler.post(task);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
