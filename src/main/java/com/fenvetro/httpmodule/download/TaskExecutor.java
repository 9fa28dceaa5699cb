/*
 * Process-wide singleton that runs tasks on one cached thread pool. The pool is created on the
 * first execute under a class lock and reused afterwards; each task is submitted outside the lock.
 */
package com.fenvetro.httpmodule.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static TaskExecutor taskExecutor = new TaskExecutor();
    private static ExecutorService executorService = null;


    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return taskExecutor;
    }

    public void execute(Runnable task) {
        ExecutorService service;
        synchronized (TaskExecutor.class) {
            if (null == executorService) {
                executorService = Executors.newCachedThreadPool();
            }
            service = executorService;
        }
        service.submit(task);
    }
}
